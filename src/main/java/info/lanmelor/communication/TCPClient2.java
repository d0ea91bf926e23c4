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
import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Same connection loop as TCPClient, plus an optional queue that keeps commands sent while
 * disconnected and replays them after the next connect.
 */
public class TCPClient2 {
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
  /**
   * While false, sendMessage drops commands when there is no usable stream.
   */
  boolean __isNewCommandQueueEnabled = false;

  private static TCPClient2 instance;
  /**
   * Commands are pushed at the head and taken from the tail, so the tail always holds the oldest.
   */
  private Deque<String> commandQueue = new ConcurrentLinkedDeque<>();

  public static TCPClient2 getInstance(){
    if(instance==null){
      throw new AssertionError("You have to call init first");
    }
    return instance;
  }

  /**
   * Later calls return the first instance and ignore their arguments, so host, port and command
   * are fixed by the first caller.
   */
  public static synchronized TCPClient2 init(Handler handler, String command, String ipNumber, int portNumber, MessageCallback listener){
    if(instance!=null){
      return instance;
    }
    instance = new TCPClient2(handler, command, ipNumber, portNumber, listener);
    return instance;
  }

  /**
   * Constructor of the class. The listener receives the messages from the server
   */
  public TCPClient2(Handler handler, String command, String ipNumber, int portNumber, MessageCallback listener) {
    this.listener = listener;
    this.ipNumber = ipNumber;
    this.ipPort = portNumber;
    this.command = command;
    mHandler = handler;
  }

  /**
   * Sends right away when the stream is open and error-free; otherwise queues non-blank commands
   * if the queue is on. A null command with no stream throws inside the try and is only logged.
   */
  public void sendMessage(String command) {
    try {
      if (out != null && !out.checkError()) {
        out.println(command);
        out.flush();
        mHandler.sendEmptyMessageDelayed(2, 1000); //CMD TX
        Log.d(TAG, "Sent Message: " + command);
      } else if(__isNewCommandQueueEnabled && !command.trim().isEmpty()){
          // push adds at the head; run drains from the tail, so order stays first in, first out.
          commandQueue.push(command);
          Log.i(TAG, "Message added to queue: " + command);
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception while sending: " + command);
      Log.i(TAG, String.valueOf(e.getMessage()));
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
      do {
        int retry = 0;
        int retryMax = 5;
        // Port offset: attempts 1 and 2 use ipPort, then ipPort+1, +2, +3.
        int sock = 0;
        do {
          try {
            //create a socket to make the connection with the server
            socket = new Socket(serverAddr, ipPort + sock);
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            Log.d(TAG, "In/Out created");

            // The start command always goes first, ahead of any queued commands.
            if (out != null && !out.checkError()) {
              out.println(command);
              out.flush();
              mHandler.sendEmptyMessageDelayed(2, 1000); //CMD TX
              Log.i(TAG, "Sent Message: " + command);
            }

            //send queued messages, oldest first
            if(__isNewCommandQueueEnabled){
              while(commandQueue.size() > 0){
                // Reading the tail gives the oldest queued command, e.g. pushes of A then B send A
                // first.
                String commandInQueue = commandQueue.getLast();
                if (out != null && !out.checkError()) {
                  out.println(commandInQueue);
                  out.flush();
                  mHandler.sendEmptyMessageDelayed(2, 1000); //CMD TX
                  Log.i(TAG, "Sent Message in queue: " + commandInQueue);
                }
                // Removed even if the write was skipped because of a stream error, so a failed
                // command is not retried.
                commandQueue.removeLast();
              }
            }

            bConnected = true;
            mHandler.sendEmptyMessageDelayed(2, 2000); //CMD TX

            Log.i(TAG, "SOCKET Listening START");
            //listen for the messages received from server; at the end of stream (null) the
            // socket is closed and the comm thread connects again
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
            // The error reaches the handler only on the last attempt of the last round; earlier
            // failures are just logged.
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
            // Sent after every attempt, failed ones included; with the queue on, later sends are
            // queued again once out is closed and checkError reports the failure.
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
