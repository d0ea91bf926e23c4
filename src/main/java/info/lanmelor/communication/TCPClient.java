package info.lanmelor.communication;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Single TCP connection to one server: sends the start command on connect, then passes each line
 * read to the listener until stopClient is called or the stream fails.
 */
public class TCPClient {

	private static final String TAG = "CMDO1914";
	private String command; //message to send to the server
	private String ipNumber; //ip number of the server
	private int ipPort;
	private String incomingMessage;//incoming message to display
	PrintWriter out;//write output stream
	BufferedReader in;//read input stream
	private final Handler mHandler;

	private MessageCallback listener = null;
	private volatile boolean mRun = false;
	private volatile Socket socket;

	private static TCPClient instance;

	public static TCPClient getInstance(){
		if(instance==null){
			throw new AssertionError("You have to call init first");
		}
		return instance;
	}

	/**
	 * Later calls return the first instance and ignore their arguments, so host, port and command
	 * are fixed by the first caller.
	 */
	public static synchronized TCPClient init(Handler handler, String command, String ipNumber, int portNumber, MessageCallback listener){
		if(instance!=null){
			return instance;
		}
		instance = new TCPClient(handler, command, ipNumber, portNumber, listener);
		return instance;
	}

	/**
	 * Constructor of the class. The listener receives the messages from the server
	 */
	public TCPClient(Handler handler, String command, String ipNumber, int portNumber, MessageCallback listener) {
		this.listener = listener;
		this.ipNumber = ipNumber;
		this.ipPort = portNumber;
		this.command = command;
		mHandler = handler;
	}

	public void sendMessage(String command) {
		if (out != null && !out.checkError()) {
			out.println(command);
			out.flush();
			// Handler message codes used here: 0 error, 1 connecting, 2 command sent, 3
			// disconnected.
			mHandler.sendEmptyMessageDelayed(2, 1000); //CMD TX
			Log.d(TAG, "Sent Message: " + command);
		}
	}

	/**
	 * Ends the listening read as the end of the stream does, so run closes the socket and returns
	 * even when the server sends nothing more.
	 */
	public void stopClient() {
		Log.d(TAG, "Client stopped!");
		mRun = false;
		try {
			if (socket != null)
				socket.shutdownInput();
		} catch (Exception e) {
		}
	}

	/**
	 * Blocks the calling thread while connecting and reading; run it off the main thread.
	 */
	public void run() {
		mRun = true;
		try {
			InetAddress serverAddr = InetAddress.getByName(ipNumber);

			Log.d(TAG, "Connecting...");
			mHandler.sendEmptyMessageDelayed(1, 1000); //CONNECTING

			socket = null;
			boolean bConnected = false;
			int retryTotal = 0;
			int retryMaxTotal = 2;
			// Up to 3 outer rounds (retryTotal 0, 1, 2), each with up to 5 attempts.
			do {
				int retry = 0;
				int retryMax = 5;
				// Port offset: attempts 1 and 2 use ipPort, then ipPort+1, +2, +3, so with port
				// 5000 the tries go 5000, 5000, 5001, 5002, 5003.
				int sock = 0;
				do {
					try {
						//create a socket to make the connection with the server
						socket = new Socket(serverAddr, ipPort + sock);
						out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

						Log.d(TAG, "In/Out created");

						sendMessage(command);
						bConnected = true;
						mHandler.sendEmptyMessageDelayed(2, 2000); //CMD TX

						Log.i(TAG, "SOCKET Listening START");
						//listen for the messages received from server; at the end of stream (null)
						// the socket is closed
						while (mRun) {
							incomingMessage = in.readLine();
							if (incomingMessage == null)
								break;
							if (incomingMessage != null && listener != null) {
								//send contents of the message to the interface
								listener.callbackMessageReceiver(incomingMessage);
							}
							incomingMessage = null;
						}

						Log.d(TAG, "Received Message: " + incomingMessage);
					} catch (Exception e) {
						bConnected = false;
						Log.d(TAG, "Error", e);
						// The error reaches the handler only on the last attempt of the last
						// round; earlier failures are just logged.
						if (retry == 4 && retryTotal == retryMaxTotal) {
							Message msg = Message.obtain();
							msg.what = 0;
							MsgObj msgObj = new MsgObj(e.getMessage(), command);
							msg.obj = msgObj;
							msg.setTarget(mHandler);
							msg.sendToTarget();
						}
					} finally {
						//the socket must be closed. It is not possible to reconnect to this socket
						// after it is closed, which means a new socket instance has to be created.
						if (out != null) {
							out.flush();
							out.close();
						}
						if (in != null) {
							in.close();
						}
						if (socket != null) {
							socket.close();
						}
						// Sent after every attempt, failed ones included.
						mHandler.sendEmptyMessageDelayed(3, 3000); //DISCONNECTED
						Log.d(TAG, "Socket Closed");
					}

					if(!bConnected) {
						Thread.sleep(500);
					}

					retry++;
					if(retry > 1) {
						sock++;
					}
				} while(!bConnected && retry < retryMax);

				if(!bConnected) {
					Thread.sleep(500);
				}
				retryTotal++;
				Log.i(TAG, String.format("SOCKET Client retry total %d", retryTotal));
			} while (!bConnected && retryTotal <= retryMaxTotal);

			Log.i(TAG, "SOCKET Client end");

		} catch (Exception e) {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = "Error out: " + e.getMessage();
			msg.setTarget(mHandler);
			msg.sendToTarget();
		}
	}

	public boolean isRunning() {
		return mRun;
	}

	//Callback for each line received from the server
	public interface MessageCallback {
		public void callbackMessageReceiver(String message);
	}
}
