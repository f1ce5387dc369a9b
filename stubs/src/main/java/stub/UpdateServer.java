// Stand-in for the update-check server, which cannot be had: a UDP server on 127.0.0.1 that
// answers each request starting with the request magic, in the reply format the mod reads.
// Replies: magic, reply type (0 Latest, 1 Outdated, 2 Info, 3 Nonce, 4..6 the Message forms of
// 0..2), then the type's data. "nonce" first asks for a follow-up with a nonce, then says Latest.
// "message" sends LatestMessage with a text and 64 zero bytes as its signature, which no key
// verifies. "truncated" and "badmagic" send broken replies.
// Run: java stub.UpdateServer <latest|outdated|info MAJOR MINOR|nonce|message|truncated|badmagic>
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class UpdateServer implements Runnable {
	public static final int PORT = 59284;
	static final int REQUEST_MAGIC = 1901309091;
	static final int REPLY_MAGIC = -927401428;

	private final DatagramSocket socket;
	private final String[] reply;
	private int requests;

	public UpdateServer(int port, String... reply) throws IOException {
		this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		this.reply = reply;
	}

	public static void main(String[] args) throws IOException {
		String[] reply = args.length > 0 ? args : new String[] { "latest" };
		UpdateServer server = new UpdateServer(PORT, reply);
		System.out.println("update server on 127.0.0.1:" + PORT + ", reply " + reply[0]);
		server.run();
	}

	public void close() {
		socket.close();
	}

	// Answers requests until the socket is closed.
	public void run() {
		byte[] buffer = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket request = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(request);
				if (request.getLength() < 4 || ByteBuffer.wrap(buffer, request.getOffset(), 4).getInt() != REQUEST_MAGIC) {
					continue;
				}
				byte[] data = answer(requests++);
				socket.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
				System.out.println("request " + requests + " from " + request.getSocketAddress() + ": " + data.length + " reply bytes");
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private byte[] answer(int index) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (reply[0]) {
		case "truncated":
			out.writeShort(REPLY_MAGIC >>> 16);
			break;
		case "badmagic":
			out.writeInt(REPLY_MAGIC + 1);
			out.write(0);
			break;
		case "outdated":
			out.writeInt(REPLY_MAGIC);
			out.write(1);
			break;
		case "info":
			out.writeInt(REPLY_MAGIC);
			out.write(2);
			out.write(Integer.parseInt(reply[1]));
			out.writeShort(Integer.parseInt(reply[2]));
			break;
		case "nonce":
			out.writeInt(REPLY_MAGIC);
			if (index == 0) {
				out.write(3);
				out.writeInt(0x5eed);
			} else {
				out.write(0);
			}
			break;
		case "message":
			out.writeInt(REPLY_MAGIC);
			out.write(4);
			out.writeUTF("A message from the stand-in update server.");
			out.write(new byte[64]);
			break;
		default:
			out.writeInt(REPLY_MAGIC);
			out.write(0);
		}
		out.flush();
		return bytes.toByteArray();
	}
}
