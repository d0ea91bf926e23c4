package info.lanmelor.customview1.helper;

import android.os.Message;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;

public class EventHandler 
{
	public static void doSendCardExchange(MainActivity context)
	{
		MainGameView mainGameView = (MainGameView) context.findViewById(R.id.custView);
		
		// Get player name
		String userName = mainGameView.getUserName();
		GameManager.setUsername(userName);

		// The card and count fields are fixed text; only the user name changes. The trailing
		// newline ends the command.
		String command = "do_exchange;5;" + userName + ";card1;num1;card2;num2\n";

		Message msg = Message.obtain();
		// The value 7 in what tells the send-thread handler how to treat this message.
		msg.what = 7;
		msg.obj = command;
		msg.setTarget(context.mHandlerSendThread);
		msg.sendToTarget();
		
	}
}
