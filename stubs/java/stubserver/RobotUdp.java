// Stand-in for the robot's end of LAN remote control (the robot can't be had here): a UDP listener on
// loopback that records every command it gets (and prints each new one). Its address is what the IoT stand-in's RemoteControl
// service reports (CloudState.ROBOT_UDP_HOST / ROBOT_UDP_PORT).
package stubserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RobotUdp {
    private final DatagramSocket socket;
    private final List<String> commands = new ArrayList<>();

    /** Listens on a free loopback port until close(). */
    public RobotUdp() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread thread = new Thread(this::listen, "RobotUdp");
        thread.setDaemon(true);
        thread.start();
    }

    private void listen() {
        byte[] buffer = new byte[8192];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException closed) {
                return;
            }
            String command = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
            synchronized (commands) {
                // A command repeated (held button, keep-alive) is printed once.
                if (commands.isEmpty() || !same(commands.get(commands.size() - 1), command)) {
                    System.out.println("[robot udp] got " + command);
                }
                commands.add(command);
            }
        }
    }

    /** The same command again: equal but for its time stamp. */
    private static boolean same(String a, String b) {
        return a.replaceAll("\"ts\":\"\\d+\"", "").equals(b.replaceAll("\"ts\":\"\\d+\"", ""));
    }

    public String host() {
        return socket.getLocalAddress().getHostAddress();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The commands received so far, oldest first. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    public void close() {
        socket.close();
    }
}
