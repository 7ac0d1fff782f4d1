package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Adds Serializable to Point. Point itself is not Serializable, so x and y are written here.
 */
public class MyPoint extends Point implements Serializable {

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(x);
        out.writeInt(y);
    }

    private void readObject(ObjectInputStream in) throws IOException {
        x = in.readInt();
        y = in.readInt();
    }
}
