// Stand-in for the plugin file server of the CORBAFileServer ("Default Transport Plugin", TCP 6689):
// PUT, GET and DEL over the socket protocol the plugin client classes speak.
// Files are kept in a folder; a PUT's identifier is the file: URI of the stored file.
// Usage: PluginFileServer <folder> [port]   (TLS with -DCORBAFileServer.useSSL=true and
// -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...)
package stubs.cfs;

import com.calvato.corbafileserver.StreamFactory;
import com.calvato.corbafileserver.plugin.impl.CommandResult;
import com.calvato.corbafileserver.plugin.impl.CompressUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class PluginFileServer implements Runnable {

	public static final int DEFAULT_PORT = 6689;
	private static final int BLOCK_SIZE = 100000;

	private final Path root;
	private final ServerSocket serverSocket;

	public PluginFileServer(File folder, ServerSocket serverSocket) throws IOException {
		this.root = Files.createDirectories(folder.toPath()).toRealPath();
		this.serverSocket = serverSocket;
	}

	public static void main(String[] args) throws IOException {
		if( args.length < 1) {
			System.err.println("Usage: PluginFileServer <folder> [port]");
			System.exit(1);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		StreamFactory.getInstance().setProperty("CORBAFileServer.useSSL", System.getProperty("CORBAFileServer.useSSL", "false"));
		PluginFileServer server = new PluginFileServer(new File(args[0]), StreamFactory.getInstance().getServerSocket(port));
		System.out.println("Plugin file server on port " + port + ", folder " + server.root);
		server.run();
	}

	/** Accepts connections until the server socket is closed; one thread per connection. */
	public void run() {
		while( !serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				new Thread(() -> handle(s), "cfs-" + s.getPort()).start();
			} catch(IOException e) {
				if( !serverSocket.isClosed())
					e.printStackTrace();
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void handle(Socket s) {
		try( Socket socket = s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			in.readInt(); // client version
			out.writeInt(CommandResult.VALUE_OK);
			out.flush();
			String command = in.readUTF();
			boolean compress = !command.equals("DEL") && in.readBoolean();
			if( in.readInt() > 0)
				in.readUTF(); // session, not checked here
			String name = in.readUTF();
			String subDir = command.equals("PUT") ? in.readUTF() : "";
			in.readLong(); // aid
			in.readLong(); // iid
			if( command.equals("PUT")) {
				put(name, subDir, compress, in, out);
			} else if( command.equals("GET")) {
				get(name, compress, out);
			} else if( command.equals("DEL")) {
				out.writeInt(CommandResult.VALUE_OK);
				Path file = stored(name);
				if( file == null) {
					fail(out, "Unknown file " + name);
				} else {
					Files.delete(file);
					Files.deleteIfExists(file.getParent());
					out.writeInt(CommandResult.VALUE_OK);
				}
			} else {
				fail(out, "Unknown command " + command);
			}
			out.flush();
			System.out.println(command + " " + name);
		} catch(IOException e) {
			System.err.println("Connection aborted: " + e);
		}
	}

	private void put(String name, String subDir, boolean compress, DataInputStream in, DataOutputStream out) throws IOException {
		out.writeInt(CommandResult.VALUE_OK);
		out.flush();
		Path dir = Files.createTempDirectory(Files.createDirectories(root.resolve(subDir)), "put");
		Path file = dir.resolve(new File(name).getName());
		String error = null;
		try( OutputStream fos = new FileOutputStream(file.toFile())) {
			int n;
			while( (n = in.readInt()) > 0) {
				byte[] block = new byte[n];
				in.readFully(block);
				if( error != null)
					continue;
				try {
					fos.write(compress ? CompressUtil.uncompress(block) : block);
				} catch(Exception e) {
					error = "Cannot expand block: " + e.getMessage();
				}
			}
		} catch(IOException e) {
			Files.deleteIfExists(file);
			Files.deleteIfExists(dir);
			throw e;
		}
		if( error != null) {
			Files.delete(file);
			Files.delete(dir);
			fail(out, error);
		} else {
			out.writeInt(CommandResult.VALUE_OK_WITH_RESULT);
			out.writeUTF(file.toUri().toString());
		}
	}

	private void get(String id, boolean compress, DataOutputStream out) throws IOException {
		Path file = stored(id);
		if( file == null) {
			fail(out, "Unknown file " + id);
			return;
		}
		out.writeInt(CommandResult.VALUE_OK);
		try( InputStream fis = new FileInputStream(file.toFile())) {
			byte[] buffer = new byte[BLOCK_SIZE];
			int n;
			while( (n = fis.readNBytes(buffer, 0, buffer.length)) > 0) {
				byte[] block = Arrays.copyOf(buffer, n);
				if( compress)
					block = CompressUtil.compress(block);
				out.writeInt(block.length);
				out.write(block);
			}
		}
		out.writeInt(0);
		out.writeInt(CommandResult.VALUE_OK);
	}

	private static void fail(DataOutputStream out, String message) throws IOException {
		out.writeInt(CommandResult.VALUE_FAILED_SERVER);
		out.writeUTF(message);
	}

	/** The stored regular file an identifier names, or null when it names none in the folder. */
	private Path stored(String id) {
		try {
			Path file = Path.of(new URI(id)).normalize();
			return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
		} catch(Exception e) {
			return null;
		}
	}
}
