package info.lanmelor.customview1.helper;

import android.os.Message;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;

public class EventHandler 
{
	/**
	 * Gives num1 cards of card1 for num2 cards of card2: the player's counts change as the
	 * server changes them, only when the player has num1 of card1, and the server is told.
	 */
	public static void doSendCardExchange(MainActivity context, SpriteType card1, int num1, SpriteType card2, int num2)
	{
		MainGameView mainGameView = (MainGameView) context.findViewById(R.id.custView);
		
		// Get player name
		String userName = mainGameView.getUserName();
		GameManager.setUsername(userName);

		MainActivity.SprInfo info1 = MainActivity.__hmPrevEquipment.get(card1);
		if (info1 != null && info1.cardCount >= num1)
		{
			context.addCardInfo(card1, info1.cardCount - num1, false);
			MainActivity.SprInfo info2 = MainActivity.__hmPrevEquipment.get(card2);
			context.addCardInfo(card2, (info2 != null ? info2.cardCount : 0) + num2, false);
			context.__repositionButtons();
		}

		// The trailing newline ends the command.
		String command = "do_exchange;5;" + userName + ";" + card1.getValue() + ";" + num1 + ";" + card2.getValue() + ";" + num2 + "\n";

		Message msg = Message.obtain();
		// The value 7 in what tells the send-thread handler how to treat this message.
		msg.what = 7;
		msg.obj = command;
		msg.setTarget(context.mHandlerSendThread);
		msg.sendToTarget();
		
	}
}
