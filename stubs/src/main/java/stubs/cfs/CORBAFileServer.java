// Stand-in for the CORBA file server: a CORBAFileServerIF object registered in the naming service under
// the name StreamFactory looks up (CORBAFileServer.RegistrationFormat, default "{0}" -> "CORBAFileServer"),
// handing out InputStreamIF objects for the files of a folder.
// Usage: CORBAFileServer <folder> -ORBInitRef NameService=corbaloc::localhost:1050/NameService
package stubs.cfs;

import com.calvato.corbafileserver.StreamFactory;
import com.calvato.corbafileserver.generated.CORBAFileServerException;
import com.calvato.corbafileserver.generated.CORBAFileServerIFHelper;
import com.calvato.corbafileserver.generated.CORBAFileServerIFPOA;
import com.calvato.corbafileserver.generated.DS_BYTEHolder;
import com.calvato.corbafileserver.generated.ErrorCode;
import com.calvato.corbafileserver.generated.InputStreamIF;
import com.calvato.corbafileserver.generated.InputStreamIFHelper;
import com.calvato.corbafileserver.generated.InputStreamIFPOA;
import com.calvato.corbafileserver.generated.SeverityFlag;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class CORBAFileServer extends CORBAFileServerIFPOA {

	private final File folder;
	private final POA poa;

	private CORBAFileServer(File folder, POA poa) {
		this.folder = folder;
		this.poa = poa;
	}

	public static void main(String[] args) throws Exception {
		if( args.length < 1) {
			System.err.println("Usage: CORBAFileServer <folder> -ORBInitRef NameService=corbaloc::<host>:<port>/NameService");
			System.exit(1);
		}
		ORB orb = start(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		orb.run();
	}

	/**
	 * Makes an ORB from the arguments, activates the server and binds it in the naming service; the ORB
	 * serves requests until it is shut down.
	 */
	public static ORB start(File folder, String[] orbArgs) throws Exception {
		ORB orb = ORB.init(orbArgs, null);
		POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		poa.the_POAManager().activate();
		org.omg.CORBA.Object ref = poa.servant_to_reference(new CORBAFileServer(folder, poa));
		NamingContextExt ns = NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
		String name = StreamFactory.getInstance().getServiceName();
		ns.rebind(ns.to_name(name), CORBAFileServerIFHelper.narrow(ref));
		System.out.println("CORBA file server bound as " + name + ", folder " + folder.getAbsolutePath());
		return orb;
	}

	public InputStreamIF openInputStream(String session, String file) throws CORBAFileServerException {
		File f = new File(folder, file);
		try {
			Stream stream = new Stream(new FileInputStream(f));
			return InputStreamIFHelper.narrow(poa.servant_to_reference(stream));
		} catch(IOException e) {
			throw new CORBAFileServerException(ErrorCode.FILESERVER_FILE_NOT_FOUND, SeverityFlag.ERROR, "Cannot open " + file + ": " + e.getMessage());
		} catch(Exception e) {
			throw new CORBAFileServerException(ErrorCode.FILESERVER_IMPLEMENTATION_PROBLEM, SeverityFlag.ERROR, e.toString());
		}
	}

	/** One open file; each read fills len bytes unless the file ends first, then the stream closes. */
	private class Stream extends InputStreamIFPOA {
		private final InputStream in;

		Stream(InputStream in) {
			this.in = in;
		}

		public int read(DS_BYTEHolder buffer, int offset, int len) throws CORBAFileServerException {
			try {
				buffer.value = in.readNBytes(len);
				if( buffer.value.length < len)
					close();
				return buffer.value.length;
			} catch(IOException e) {
				throw new CORBAFileServerException(ErrorCode.FILESERVER_IO_EXCEPTION, SeverityFlag.ERROR, e.getMessage());
			}
		}

		public void close() throws CORBAFileServerException {
			try {
				in.close();
				poa.deactivate_object(poa.servant_to_id(this));
			} catch(Exception e) {
				throw new CORBAFileServerException(ErrorCode.FILESERVER_IO_EXCEPTION, SeverityFlag.ERROR, e.toString());
			}
		}
	}
}
