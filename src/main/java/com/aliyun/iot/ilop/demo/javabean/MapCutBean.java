/*
 * Holds an id, a name and a list of vertices, where each vertex is a list of integers.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

public class MapCutBean {
    private int id;
    private String name;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through the getter.
     */
    private List<List<Integer>> vertexs ;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<List<Integer>> getVertexs() {
        return vertexs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVertexs(List<List<Integer>> vertexs) {
        this.vertexs = vertexs;
    }
}
