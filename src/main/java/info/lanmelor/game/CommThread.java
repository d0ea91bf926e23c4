/*
 * Runs a background thread that builds a TCPClient2 for the host and port in params[0] and
 * params[1], calls its run method, and loops to reconnect after a frame-based delay. Each text
 * line the client receives goes to publishProgress, which matches a keyword and forwards the text
 * after the colon to mHandler under a numeric what code. Outgoing traffic goes the other way:
 * callers post to the handler from getHandlerSend, whose what code picks the command string sent
 * on the current client, and some codes also stop that client. Pausing blocks the loop on mLock
 * until resumeGame notifies it, and each new client receives the static COMMAND.
 */
package info.lanmelor.game;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import info.lanmelor.communication.TCPClient2;
import info.lanmelor.customview1.MainActivity;

public class CommThread extends Thread {
	private final GameEngine mGameEngine;
	/**
	 * Condition of the run loop; also read by isGameRunning and tested by start.
	 */
	private boolean mGameIsRunning = true;
	/**
	 * Volatile so writes from pauseGame and resumeGame on other threads are seen by the loop
	 * thread.
	 */
	private volatile boolean mPauseGame = false;
	private Handler mHandler;
	/**
	 * Multiplier on MainActivity.FRAME_MSEC: a pass sleeps only when less than that many
	 * milliseconds have elapsed. 1 is fast and 4 is slow or idle; the initial 8 stays until a
	 * start or speed method changes it.
	 */
	private int __iddleMult = 8;
	/**
	 * Monitor that the paused loop waits on and that resumeGame notifies.
	 */
	private Object mLock = new Object();
    private Handler mHandlerSend;
    /**
     * Replaced on every loop pass; volatile so threads other than the loop see each newly assigned
     * client.
     */
    private volatile TCPClient2 tcpClient;
    /**
     * Host at index 0 and port text at index 1, read on each reconnect; a null array, a missing
     * entry or a non-numeric port lands in a catch block and ends the loop.
     */
    String[] params;
    private boolean m_isTcpClientSingle = false;

	/**
	 * Passed to every TCPClient2 as the command it sends first on each connect: the login request
	 * that MainActivity sets.
	 */
	private static String COMMAND = "";
	
	/**
	 * Stores the engine, the receive handler and the connection parameters, then installs the send
	 * handler; no thread is started here.
	 */
	public CommThread(GameEngine gameEngine, Handler handler, String... prms) {
		mGameEngine = gameEngine;
		mHandler = handler;
        params = prms;
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the sends below run on that thread and not in run.
        setHandlerSend(new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Messages that arrive before run has built the first client are dropped, because
                // every case needs tcpClient.
                if (tcpClient != null) {
                    String msg;
                    switch (message.what) {
                        // Sends the given text, or quit when none is given, then stops the client;
                        // errors are only logged, so the delayed call after the try still runs.
                        case 4:
                            try {
                                if (message.obj != null)
                                    tcpClient.sendMessage((String) message.obj);
                                else
                                    tcpClient.sendMessage("quit");
                                tcpClient.stopClient();
                            } catch(Exception e) {
                                Log.d("CMDO1914", "Exception in case MainActivity.SHUTDOWN: " + e.getMessage());
                            }
                            __sendEmptyMessageDelayed();
                            break;
                        // Example: obj "x" sends "x##dump_enemy;0", and with no obj only
                        // "dump_enemy;0" goes out; the client stays open.
                        case 6:
                            msg = "";
                            if (message.obj != null)
                                msg = msg + (String) message.obj + "##";
                            msg = msg + "dump_enemy;0";
                            tcpClient.sendMessage(msg);
                            break;
                        // With no obj, sends the exp and gold login commands for the current user
                        // with the value 20, then quit, and stops the client; there is no try
                        // block here, so a client error propagates out of handleMessage.
                        case 8:
                            if (message.obj != null)
                                tcpClient.sendMessage((String) message.obj);
                            else
                                tcpClient.sendMessage("exp_login;2;" + GameManager.getUserName() + ";20##gold_login;2;" + GameManager.getUserName() + ";20##quit");
                            tcpClient.stopClient();
                            __sendEmptyMessageDelayed();
                            break;
                        // Sends obj unchanged, or an empty string when it is null, and keeps the
                        // connection open.
                        case 7:
                            msg = "";
                            if (message.obj != null)
                                msg = msg + (String) message.obj;
                            tcpClient.sendMessage(msg);
                            break;
                        // With no obj, sends gold_login with the value 100 together with
                        // login_data for the current user, then quit, and stops the client.
                        case 13:
                            if (message.obj != null)
                                tcpClient.sendMessage((String) message.obj);
                            else {
                                String userName = GameManager.getUserName();
                                tcpClient.sendMessage("gold_login;2;" + userName + ";100;login_data;1;" + userName + "##quit");
                            }
                            tcpClient.stopClient();
                            __sendEmptyMessageDelayed();
                            break;
                        // Same as case 8 except the default commands carry the value 10.
                        case 14:
                            if (message.obj != null)
                                tcpClient.sendMessage((String) message.obj);
                            else
                                tcpClient.sendMessage("exp_login;2;" + GameManager.getUserName() + ";10##gold_login;2;" + GameManager.getUserName() + ";10##quit");
                            tcpClient.stopClient();
                            __sendEmptyMessageDelayed();
                            break;
                        // Codes 10 and 17 behave like code 7: raw obj or an empty string, with the
                        // client left open.
                        case 10:
                        case 17:
                            msg = "";
                            if (message.obj != null)
                                msg = msg + (String) message.obj;
                            tcpClient.sendMessage(msg);
                            break;
                        // Example: obj "5;3" sends "return_frame;2;5;3", and no obj sends
                        // "return_frame;2;0;0".
                        case 21:
                            msg = "2;0;0";
                            if (message.obj != null)
                                msg = "2;" + (String) message.obj;
                            msg = "return_frame;" + msg;
                            tcpClient.sendMessage(msg);
                            break;
                    }
                }
            }
        });
	}

    /**
     * Starts the thread directly in slow mode with multiplier 4; Thread.start throws
     * IllegalThreadStateException if this thread has already been started.
     */
    public void startIddle() {
        mGameIsRunning = true;
        mPauseGame = false;
        __iddleMult = 4;
        super.start();
    }

    /**
     * Overrides Thread.start: it calls the real start only while mGameIsRunning is false, then
     * marks the thread running, unpaused and fast.
     */
    public void start() {
        if (!mGameIsRunning)
            super.start();
        mGameIsRunning = true;
        mPauseGame = false;
        __iddleMult = 1;
    }

    /**
     * Takes effect when the loop next reaches its pause check; a client already inside
     * tcpClient.run is not interrupted by this call.
     */
    public void pauseGame() {
        mPauseGame = true;
    }

    /**
     * Clears the flag and notifies while holding mLock, so the change cannot fall between the
     * loop's check and its wait; does nothing when not paused.
     */
    public void resumeGame() {
        if (mPauseGame) {
            synchronized (mLock) {
                mPauseGame = false;
                mLock.notify();
            }
        }
    }

    /**
     * Does not end the loop: it slows it to multiplier 4 and wakes a paused thread.
     */
    public void stopGame() {
        __iddleMult = 4;
        resumeGame();
    }

    private void __sendEmptyMessageDelayed() {
    }

    public boolean isGameRunning() {
        return mGameIsRunning;
    }

    public boolean isGamePaused() {
        return mPauseGame;
    }
    public void makeGameFast() {

        // With multiplier 1, a pass sleeps only when less than one frame has elapsed since the
        // previous pass began.
        __iddleMult = 1;
    }

    public void makeGameSlow() {
        __iddleMult = 4;
    }

    @Override
    public void run() {

        // The first pass measures an elapsed time close to zero, so it sleeps one frame before
        // connecting whenever FRAME_MSEC is positive.
        long previousTimeMillis = System.currentTimeMillis();
        long elapsedMillis;

        while (mGameIsRunning) {

            long currentTimeMillis = System.currentTimeMillis();

            // Calculate elapsed time
            elapsedMillis = (currentTimeMillis - previousTimeMillis);

            if (mPauseGame) {
                // The wait sits in a loop so that a wakeup while mPauseGame is still true waits
                // again instead of going on; the flag is read again under the lock that
                // resumeGame clears it under, so a resume just before the wait is not lost.
                while (mPauseGame) {
                    try {
                        synchronized (mLock) {
                            if (mPauseGame)
                                mLock.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                // Taken again after a pause, so the paused span is not counted in the next pass's
                // elapsed time.
                currentTimeMillis = System.currentTimeMillis();
            }

            // Example: with multiplier 4 and a FRAME_MSEC of 20, a pass 50 ms after the previous
            // one began sleeps 20 ms, while one 100 ms after goes straight on; the sleep is always
            // one frame, not the remaining gap.
            if (elapsedMillis < MainActivity.FRAME_MSEC * __iddleMult) {
                try {
                    Thread.sleep(MainActivity.FRAME_MSEC);
                } catch (InterruptedException e) {
                }
            }

            Log.i("CMDO1914", "Reconnecting comm thread...");
            // A new client is built on every pass, and its callback sends each received line to
            // publishProgress on whatever thread the client calls it from.
            try {
                // prepare socket for connection
                tcpClient = new TCPClient2(mHandler, COMMAND, params[0], Integer.parseInt(params[1]), new TCPClient2.MessageCallback() {
                    @Override
                    public void callbackMessageReceiver(String message) {
                        publishProgress(message);
                    }
                });
            }
            catch (NullPointerException npe) {
                // A failure to build the client leaves the loop instead of retrying, and that ends
                // the thread.
                Log.e("CMDO1914", "Caught null pointer exception");
                Log.e("CMDO1914", String.valueOf(npe.getMessage()));
                npe.printStackTrace();
                break;
            }
            catch (Exception e)  {
                Log.e("CMDO1914", "Exception while creating the tcp client");
                Log.e("CMDO1914", String.valueOf(e.getMessage()));
                e.printStackTrace();
                break;
            }

            // Start the tcp client
            try {
                // Errors from the client's run are only logged; the loop then goes round, waits
                // out the delay and reconnects.
                tcpClient.run();
            }
            catch(Exception e) {
                Log.e("CMDO1914", "Exception while running the tcp client");
                Log.e("CMDO1914", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // The next elapsed time counts from this pass's start, or from its resume, so time
            // spent inside tcpClient.run counts toward it.
            previousTimeMillis = currentTimeMillis;
        }
    }

    /**
     * Keywords are checked in order after upper-casing, and the first match wins; because indexOf
     * is used, a keyword anywhere in the line matches, and a line that matches none is only
     * logged.
     */
    protected void publishProgress(String... progress) {
        // This is called by the client when a message from the host is received
        Log.i("CMDO1914", "In progress update, values: " + progress[0].toString());
        // An exact, case-sensitive match: stops the client and has mHandler handle code 4 two
        // seconds later.
        if (progress[0].equals("shutdown")) {
            tcpClient.stopClient();
            mHandler.sendEmptyMessageDelayed(4, 2000);
        } else
        if (progress[0].toUpperCase().indexOf("GAME:") >= 0) {
            // A message ending right at the ':' forwards an empty value, as the dump_enemy and
            // return_frame branches do.
            String[] separated = progress[0].split(":", -1);
            // Only the text between the first and second colon is forwarded: "game:3:7" sends
            // "game = 3".
            String msg = "game = " + separated[1];
            // Message.obtain takes a message from the pool; setTarget followed by sendToTarget
            // queues it on mHandler.
            Message message = Message.obtain();
            message.what = 5;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("DUMP_ENEMY:") >= 0) {
            // Without a limit, split drops trailing empty fields, so "dump_enemy:" yields one
            // element and the guard keeps the bare "dump_enemy = ".
            String[] separated = progress[0].split(":");
            String msg = "dump_enemy = ";
            if (separated.length > 1)
                msg = "dump_enemy = " + separated[1];
            Message message = Message.obtain();
            message.what = 6;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("RETURN_FRAME:") >= 0) {
            // Guarded the same way as the dump_enemy branch: "return_frame:" forwards
            // "return_frame = ".
            String[] separated = progress[0].split(":");
            String msg = "return_frame = ";
            if (separated.length > 1)
                msg = "return_frame = " + separated[1];
            Message message = Message.obtain();
            message.what = 21;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("LOGIN:") >= 0 && progress[0].toUpperCase().indexOf("_LOGIN:") < 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "login = " + separated[1];
            Message message = Message.obtain();
            message.what = 7;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("LOGIN_DATA:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            // Uses the same "login = " prefix as the branch above, so only the what code, 9
            // instead of 7, tells the two apart.
            String msg = "login = " + separated[1];
            Message message = Message.obtain();
            message.what = 9;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("BUY_RESULT:") >= 0) {
            // This branch and those below follow the same pattern and differ only in prefix and
            // code: price_list 11, count_user 15, return_user 18, return_tv 22, return_exch 19.
            String[] separated = progress[0].split(":", -1);
            String msg = "buy_result = " + separated[1];
            Message message = Message.obtain();
            message.what = 12;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("PRICE_LIST:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "price_list = " + separated[1];
            Message message = Message.obtain();
            message.what = 11;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("COUNT_USER:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "count_user = " + separated[1];
            Message message = Message.obtain();
            message.what = 15;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("RETURN_USER:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "return_user = " + separated[1];
            Message message = Message.obtain();
            message.what = 18;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("RETURN_TV:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "return_tv = " + separated[1];
            Message message = Message.obtain();
            message.what = 22;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("RETURN_EXCH:") >= 0) {
            String[] separated = progress[0].split(":", -1);
            String msg = "return_exch = " + separated[1];
            Message message = Message.obtain();
            message.what = 19;
            message.obj = msg;
            message.setTarget(mHandler);
            message.sendToTarget();
        } else
        if (progress[0].toUpperCase().indexOf("QUIT") >= 0 && progress[0].indexOf("'quit'") < 0) {
            Log.i("CMDO1914", "QUIT received");
        } else
        if (progress[0].toUpperCase().indexOf("TERMINATE:") >= 0) {
            // Sends code 20 with no payload; a line holding both QUIT and TERMINATE: stops at the
            // QUIT branch unless it also contains 'quit'.
            Message message = Message.obtain();
            message.what = 20;
            message.setTarget(mHandler);
            message.sendToTarget();
        }
    }

    /**
     * Callers post to this handler with a what code from the constructor's switch and an optional
     * String obj; any other code is ignored.
     */
    public Handler getHandlerSend() {
        return mHandlerSend;
    }

    /**
     * Sets the command sent first on every later connect.
     */
    public void setCommand(String command) {
        // The field is static, so this changes the command for every CommThread instance; a client
        // that already exists keeps the command it was given.
        COMMAND = command;
    }

    public void setHandlerSend(Handler handlerSend) {
        // Swapping the handler does not stop one obtained earlier from getHandlerSend, which keeps
        // running the constructor's switch.
        mHandlerSend = handlerSend;
    }
}
