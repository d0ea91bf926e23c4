/*
 * Runs a TCP session with the game server on a background thread and relays traffic both ways
 * through Android Handlers. doInBackground creates or reuses a TCPClient that connects with the
 * static COMMAND. Each received line goes through publishProgress to onProgressUpdate, which
 * matches a tag and posts a what-coded message to mHandler. Messages posted to getHandlerSend()
 * are built into protocol strings and sent over the shared tcpClient. Several send codes then stop
 * the client and post what 4, and onPostExecute later posts what 3.
 */
package info.lanmelor.communication;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import info.lanmelor.game.GameManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/** An AsyncTask to share data between the server and the client.
 * The activity uses this task to communicate back and forth with the server.
 *
 */


public class CommAsyncTask extends AsyncTask<String, String, TCPClient> {

	//--------------------------------------------------------------------------
	// C O N S T A N T S
	//--------------------------------------------------------------------------
	private static String TAG = "CMDO1914";
	
	

	//--------------------------------------------------------------------------
	// M E M B E R   D A T A
	//--------------------------------------------------------------------------
	private TCPClient tcpClient;	
	/**
	 * Receives outgoing requests from other code; the what code of each message picks how the text
	 * sent to the server is built.
	 */
	private Handler mHandlerSend;
	/**
	 * Being static, a setCommand call on any instance changes the connect command for every
	 * instance and for later tasks.
	 */
	private static String COMMAND = "fake_game;0";
	/**
	 * When true, the shared client from TCPClient.init is reused instead of a new client being
	 * built for each task.
	 */
	private boolean m_isTcpClientSingle = false;
	/**
	 * Receives the server events parsed in onProgressUpdate as well as the what 3 and what 4
	 * notices.
	 */
	private Handler mHandler;
	//--------------------------------------------------------------------------
	// C O N S T R U C T O R(S)
	//--------------------------------------------------------------------------
	
	/** Creates the task, reporting results to the given handler.
	 * 
	 */
	public CommAsyncTask(Handler handler) {
		mHandler = handler;
		// A Handler created without a Looper argument binds to the Looper of the thread running
		// this constructor, so that thread must have one, and handleMessage runs there.
		setHandlerSend( new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive before doInBackground has assigned tcpClient are dropped
				// without any send.
				if (tcpClient != null) {
					String message;
					// The "##" separator joins several commands into one string that goes out in a
					// single sendMessage call.
					String control = "##";
					switch (msg.what) {
						// Sends obj as it is, or else builds a login-and-quit batch; for a user
						// named bob that is "gold_login;2;bob;100;login_data;1;bob##quit".
						case 13:
							if (msg.obj != null) {
								tcpClient.sendMessage((String) msg.obj);
							}
							else {
								String name = GameManager.getUserName();
								message = "gold_login";
								message += ";2";
								message += ";" + name;
								message += ";100";
								message += ";login_data";
								message += ";1";
								message += ";" + name;
								message += control;
								message += "quit";
								tcpClient.sendMessage(message);
							}

							// The client is stopped right after the send, and then what 4 is
							// posted to mHandler.
							tcpClient.stopClient();
							__sendEmptyMessageDelayed();
							break;							
							
						// A non-null obj is prefixed with the separator, so obj "a;1" becomes
						// "a;1##dump_enemy;0"; without obj only "dump_enemy;0" is sent, and the
						// connection stays open.
						case 6:
							message = "";
							if (msg.obj != null) {
								message += (String) msg.obj + control;			
							}
							
							message += "dump_enemy;0";
							tcpClient.sendMessage(message);
							break;

						// Cases 7, 10 and 17 forward obj unchanged and send an empty string when
						// obj is null.
						case 7:
							message = "";
							if (msg.obj != null) {								
								message += (String) msg.obj;
							}
							
							tcpClient.sendMessage(message);
							break;
							
						case 10:
							message = "";
							if (msg.obj != null) {
								message += (String) msg.obj;
								
							}							
						
							tcpClient.sendMessage(message);
							break;
							
						case 17:
							message = "";
							if (msg.obj != null) {
								message += (String) msg.obj;
							}
							
							tcpClient.sendMessage(message);
							break;
							
						// Any exception from sending or stopping is caught and logged here, so
						// what 4 is still posted below.
						case 4:
							try {
								if (msg.obj != null) {
									tcpClient.sendMessage((String) msg.obj);
								}
								else {
									tcpClient.sendMessage("quit");
								}
								
								tcpClient.stopClient();
							}
							catch (Exception ex) {
								Log.d(TAG, "Exception in case MainActivity.SHUTDOWN: " + ex.getMessage());
							}
							__sendEmptyMessageDelayed();
							break;
													
							
						// For bob the default batch is
						// "exp_login;2;bob;20##gold_login;2;bob;20##quit"; case 14 below differs
						// only in using 10.
						case 8:
							if (msg.obj != null) {
								message = (String) msg.obj;
							}
							else {
								message = "exp_login;2;" + GameManager.getUserName() + ";20##";
								message += "gold_login;2;" + GameManager.getUserName() + ";20##";
								message += "quit";
							}
							
							tcpClient.sendMessage(message);
							tcpClient.stopClient();
							__sendEmptyMessageDelayed();
							break;
							
													
						case 14:
							if (msg.obj != null) {
								message = (String) msg.obj;			
							}
							else {
								
								message = "exp_login;2;" + GameManager.getUserName() + ";10##";
								message += "gold_login;2;" + GameManager.getUserName() + ";10##";
								message += "quit";
							}
							
							tcpClient.sendMessage(message);
							tcpClient.stopClient();
							__sendEmptyMessageDelayed();
							break;
															
					}
				}
			}
		});	
	}
	
	/**
	 * Gets the current command sent to the server to establish a connection.
	 * @return The current command for server connection
	 */
	public String getCommand(){
		return COMMAND;
	}
	
	/**
	 * Sets the current command sent to the server to establish a connection.
	 * @param command the command sent to the server on connecting
	 */
	public void setCommand(String command){
		COMMAND = command;
	}

	//--------------------------------------------------------------------------
	// O V E R R I D E D   M E T H O D S
	//--------------------------------------------------------------------------

	@Override
	protected TCPClient doInBackground(String... params) {
		Log.d(TAG, "In do in background");

		try{
			if(!m_isTcpClientSingle){
	     		// params[0] is handed to TCPClient as given and params[1] is parsed as a decimal
	     		// int, so at least two parameters are needed.
	     		tcpClient = new TCPClient(mHandler, COMMAND, params[0], Integer.parseInt(params[1]), new TCPClient.MessageCallback() {
	
						// Each line the client receives goes through publishProgress, so
						// onProgressUpdate handles it on the UI thread.
						@Override
					public void callbackMessageReceiver(String message) {
						// this method calls the onProgressUpdate
						publishProgress(message);
	
					}
				});
			}
			else{
				tcpClient = TCPClient.init(mHandler, COMMAND, params[0], Integer.parseInt(params[1]), new TCPClient.MessageCallback() {

						@Override
					public void callbackMessageReceiver(String message) {
						// this method calls the onProgressUpdate
						publishProgress(message);
	
					}
				});
			}
		} catch (NullPointerException e){
			Log.d(TAG, "Caught null pointer exception");
			e.printStackTrace();
		}
		
		
		if(!m_isTcpClientSingle){
			tcpClient.run();
		}
		else{
			// When the shared client is already running, only the connect command is resent over
			// the existing connection instead of starting another run.
			if(!tcpClient.isRunning()){
				tcpClient.run();
			}
			else{
				tcpClient.sendMessage(COMMAND);
			}
		}
		
		// Because null is returned here, onPostExecute receives null as its result.
		return null;
	}
	/**
	 * 
	 * @return The result from sending the query 
	 */
	protected String doInBackgroundDev(String... params) {
		// Writes params[1] as a UTF-8 body to the URL in params[0] and returns the response body,
		// running on the caller's thread.
		String linkURL = params[0];
		String packet = params[1];
		String queryResult = "";
		HttpURLConnection urlConnection = null;
		
		try {
			URL url = new URL(linkURL);
			urlConnection = (HttpURLConnection) url.openConnection();
			OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			writer.write(packet);
			writer.flush();
			writer.close();
			out.close();
			
			// The body is read only for status 200; any other status yields "".
			int status = urlConnection.getResponseCode();
			if (status == 200)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				while ( (line = br.readLine()) != null) {
					// Lines are joined with no separator, so a body of "a\nb" is returned as "ab".
					queryResult += line;
				}
				br.close();
			}
			else {
				queryResult = "";
			}
		}
		catch (Exception e) {
			// On an exception the text gathered so far is returned, which is "" if the failure
			// came before reading.
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		finally {
			// Disconnecting in finally runs on both success and failure.
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return queryResult;
	}

	/** Decides what to do when a message is received by the client (usually sent from the server).
	 *  Sends a single message received to the main activity as soon as the message is received. 
	 * 
	 */
	
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		Log.i(TAG, "In progress update, values: " + values[0].toString());

		// This is an exact, case-sensitive match, unlike the checks below, which upper-case the
		// line and look for the tag anywhere in it.
		if (values[0].equals("shutdown")) {
			tcpClient.stopClient();
			
			// 2 seconds delay before reporting the quit
			mHandler.sendEmptyMessageDelayed(4, 2000);
		}
		else if (values[0].toUpperCase().indexOf("GAME:") >= 0) {
			// Only the text between the first and second colon is forwarded; nothing after the
			// colon forwards an empty value.
			String[] separated = values[0].split(":", -1);
			// For "game:7:x" the handler gets what 5 with "game = 7".
			String message = "game = " + separated[1];			
			Message msg = Message.obtain();
			msg.what = 5;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();
		}
		else if( values[0].toUpperCase().indexOf("DUMP_ENEMY:") >= 0) {
			// Without a limit, trailing empty strings are dropped, so "dump_enemy:" splits to one
			// element and the length check falls back to "dump_enemy = ".
			String[] separated = values[0].split(":");
			String message = "dump_enemy = ";
			if (separated.length > 1) {
				message = "dump_enemy = " + separated[1];	
			}						
			Message msg = Message.obtain();
			msg.what = 6;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();
		}
		else if ((values[0].toUpperCase().indexOf("LOGIN:")>= 0) && (values[0].toUpperCase().indexOf("_LOGIN:") < 0)  ) {
			String[] separated = values[0].split(":", -1);
			String message = "login = " + separated[1];	
			Message msg = Message.obtain();
			msg.what = 7;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();
		}
		else if(values[0].toUpperCase().indexOf("LOGIN_DATA:") >= 0) {
			String[] separated = values[0].split(":", -1);
			String message = "login = " + separated[1];	
			
			Message msg = Message.obtain();
			msg.what = 9;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();			
		}
		else if(values[0].toUpperCase().indexOf("BUY_RESULT:") >= 0) {
			String[] separated = values[0].split(":", -1);
			String message = "buy_result = " + separated[1];	
			
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();						
		}
		else if(values[0].toUpperCase().indexOf("PRICE_LIST:") >= 0) {
			String[] separated = values[0].split(":", -1);
			String message = "price_list = " + separated[1];	
			
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();		
		}			
		else if(values[0].toUpperCase().indexOf("COUNT_USER:") >= 0) {
			String[] separated = values[0].split(":", -1);
			String message = "count_user = " + separated[1];	
			
			Message msg = Message.obtain();
			msg.what = 15;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();		
		}	
		else if(values[0].toUpperCase().indexOf("RETURN_USER:") >= 0) {
			String[] separated = values[0].split(":", -1);
			String message = "return_user = " + separated[1];	
			
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = message;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();		
		}							
		else if((values[0].toUpperCase().indexOf("QUIT") >= 0)) {
			Log.i(TAG, "QUIT received");			
		}
		else if (values[0].toUpperCase().indexOf("TERMINATE:") >= 0) {
			// Unlike the other branches, what 20 carries no text in obj.
			Message msg = Message.obtain();
			msg.what = 20;
			
			msg.setTarget(mHandler);
			msg.sendToTarget();			
		}
	}
	@Override
	protected void onPostExecute(TCPClient result) {
		super.onPostExecute(result);
		Log.d(TAG, "In on post execute");
		// Stops a returned client only if it is still running.
		if(result != null && result.isRunning())
			result.stopClient();
		
		// Posts what 3 to mHandler four seconds after the background work ends.
		mHandler.sendEmptyMessageDelayed(3, 4000);
	}	
	
	private void __sendEmptyMessageDelayed() {
		// A zero delay still queues what 4 on mHandler's looper rather than handling it inline.
		mHandler.sendEmptyMessageDelayed(4, 0);
	}
	
	/**
	 * Callers post outgoing requests here; the constructor's switch lists the what codes that are
	 * acted on.
	 */
	public Handler getHandlerSend(){
		return mHandlerSend;
	}
	
	public void setHandlerSend(Handler handlerSend){
		mHandlerSend = handlerSend;
	}	
}
