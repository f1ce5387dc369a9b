package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import stub.UpdateServer;

import io.netty.buffer.Unpooled;
import unnamed.c_14;
import unnamed.c_2571;
import unnamed.c_2895;

/** The mod inside its host: the miteren:main handshake, the update check's replies, and a run behind the kept checks. */
public class ModRuntimeTest {
	private static void handshake(c_14 player, byte[] payload) {
		FcNetworkHandler.handlePluginMessage(player, new c_2895("miteren:main", new c_2571(Unpooled.wrappedBuffer(payload))));
	}

	@Test
	public void handshakeRoundTripsAClientVersionAndUnregisterResetsIt() {
		c_14 player = new c_14();
		FcNetworkHandler.handlePluginMessage(player, new c_2895("miteren:main", CompactStateStorage.createHandshakeBuffer()));
		assertEquals(1, player.m_7350().FCp);
		FcNetworkHandler.handleRegister(player, false, null, Collections.singleton("miteren:main"));
		assertEquals(0, player.m_7350().FCp);
		// a version of 2^28, written in five bytes
		FcNetworkHandler.handlePluginMessage(player, new c_2895("miteren:main", new c_2571(Unpooled.buffer().writeByte(0).writeInt(-2006685395).writeBytes(new byte[] { -128, -128, -128, -128, 1 }))));
		assertEquals(1 << 28, player.m_7350().FCp);
	}

	@Test
	public void aHandshakeWithAnotherMarkerIsIgnoredAndAnOverlongVarIntRefused() {
		c_14 player = new c_14();
		handshake(player, new byte[] { 0, 0, 0, 0, 42, 7 });
		assertEquals(0, player.m_7350().FCp);
		try {
			handshake(player, new byte[] { -1, -1, -1, -1, -1, 1 });
			fail();
		} catch (RuntimeException e) {
			assertEquals(RuntimeException.class, e.getClass());
		}
	}

	/** A reply as the stub server sends it, through a local UDP socket, read as checkForUpdates reads it after its magic. */
	private static int readReply(int type, byte[] data) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(-927401428);
		out.write(type);
		out.write(data);
		try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
				DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			server.send(new DatagramPacket(bytes.toByteArray(), bytes.size(), client.getLocalSocketAddress()));
			DatagramPacket response = new DatagramPacket(new byte[2048], 2048);
			client.setSoTimeout(5000);
			client.receive(response);
			DataInputStream stream = new DataInputStream(new ByteArrayInputStream(response.getData(), response.getOffset(), response.getLength()));
			stream.readInt();
			return Clock.readResponse(new LazyState(), client, stream, RequestType.values()[stream.read()], response, null).status;
		}
	}

	@Test
	public void updateCheckRepliesTruncatedOrWithAnUnverifiableSignature() throws Exception {
		assertEquals(ResponseCode.TRUNCATED, readReply(RequestType.Info.ordinal(), new byte[] { 2 }));
		byte[] text = { 0, 2, 'h', 'i' };
		assertEquals(ResponseCode.TRUNCATED, readReply(RequestType.LatestMessage.ordinal(), text));
		assertEquals(ResponseCode.BAD_SIGNATURE, readReply(RequestType.LatestMessage.ordinal(), Arrays.copyOf(text, text.length + 64)));
	}

	@Test
	public void behindTheKeptChecksEventsCommandsAndPluginHandlersRun() throws Exception {
		String cp = new File("../002_miteren/target/classes").getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path");
		// the update check's host name points at this machine, where the stand-in server sends a bad magic
		File hosts = File.createTempFile("hosts", null);
		hosts.deleteOnExit();
		Files.write(hosts.toPath(), "127.0.0.1 updatecheck.example\n".getBytes(StandardCharsets.UTF_8));
		UpdateServer server = new UpdateServer(UpdateServer.PORT, "badmagic");
		new Thread(server).start();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djdk.net.hosts.file=" + hosts,
				"-cp", cp, ModRun.class.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		p.waitFor();
		server.close();
		String out = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		for (String line : new String[] { "container refused: java.lang.IllegalStateException: Corrupted Miteren jar",
				"events posted", "/fccd -> c_742: /fccd <subcmd>", "reply: wireframe = true", "/fccd speed -> c_1263: not applicable",
				"/fccd nosuch -> c_742: /fccd <subcmd>", "plugin onInit", "server start handlers: 1", "server start handler ran", "tracked chunks: 1",
				"to player: Your client is using a Miteren test build.", "sent to client", "c2s run:channel",
				"update check: " + ResponseCode.BAD_MAGIC }) {
			assertTrue(out, out.contains(line));
		}
	}
}
