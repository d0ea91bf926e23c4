/*
 * Android handler that applies the server's replies, sent to it as messages keyed by msg.what, to
 * the game view, to static game and campaign state, to the shared sprite manager and to local
 * storage. Most payloads are strings of the form "key=fields", with "##" between sections and ";"
 * between fields, and each is handed to a HelperCommunic parser. When a socket error carries the
 * failed request, login-related requests are answered locally by posting message 7 or 9 back to
 * the activity's handler, using stored experience and gold. A login (message 7) rebuilds the
 * player's cards and then runs the daily reward check. That check compares a stored timestamp with
 * GameManager.REWARD_DIALOG_HOURS and, once the interval has passed, stores a JSON list of
 * randomly chosen cards.
 */
package info.lanmelor.customview1.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.communication.MsgObj;
import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.customview1.R;
import info.lanmelor.customview1.dialog.DialogLauncher;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteText;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.CampaignManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on msg.what. Every case reads msg.obj as a String, except case 0, which may also get
 * a MsgObj. Codes with no case reach default and are ignored.
 */
public class MessageHandler extends Handler {

    /**
     * Owning activity, used to find the game view, to reach its receive and send handlers, as the
     * storage context, and as the holder of the login, equipment and price maps filled here.
     */
    protected final MainActivity mParent;
 
    public MessageHandler(MainActivity parent) {
        mParent = parent;
        
    }
    
    /**
     * The view is looked up again for each message so every case can post a status line; str
     * gathers the ": detail" suffix shown in those lines.
     */
    @Override
    public void handleMessage(Message msg) {

    	//------------
    	MainGameView custView = (MainGameView)mParent.findViewById(R.id.custView);
    	//------------
    	
    	String str="";
    	
    	switch (msg.what) {
       	// For a MsgObj, getData() is the request that failed, and up to three independent checks
       	// below decide which local answers to post. The warning at the end of the case is shown
       	// whatever the payload held.
       	case 0: {	// socket error
        		if (msg.obj != null) {
        			if (msg.obj instanceof MsgObj) {
        				str += ": " + ((MsgObj)msg.obj).getInfo();
        				String data = ((MsgObj)msg.obj).getData();
        				Pattern r = Pattern.compile("^login");
        				Matcher m = r.matcher(data);
        				// A request starting with "login_data" matches here too, so it gets this
        				// delayed message 7 as well as the immediate message 9 built below.
        				if (m.find()) {	// replay the login locally
        					// The -1 limit keeps trailing empty fields, so a request ending in an
        					// empty third field still yields arrData[2] = "" and becomes
        					// "offline".
        					String[] arrData = data.split(";", -1);
        					String loginName;
        					if (arrData[2].trim().length() == 0)
        						loginName = "offline";
        					else
        						loginName = arrData[2];
        					Message msgSelf = Message.obtain();
        					msgSelf.what = 7;
        					// Same shape as a server login reply; case 7 hands the text after the
        					// first "##" to the card parser.
        					msgSelf.obj = "login=0;" + loginName + "##1;1##4;1";
        					msgSelf.setTarget(mParent.getmHandler());
        					// Posted on the handler five seconds ahead, so that the main thread
        					// goes on meanwhile.
        					msgSelf.getTarget().sendMessageDelayed(msgSelf, 5000);
        				}
        				// Rewards that failed to reach the server are added to the locally stored
        				// totals instead. For each "##" part holding the marker, its fourth ";"
        				// field is added to the stored value. Example: stored experience "120" and
        				// a part whose fourth field is "30" writes "150". A stored value that does
        				// not parse counts as 0.
        				if (data.indexOf("exp_login") >= 0 || data.indexOf("gold_login") >= 0) {
        					String sExp = MainStorage.ReadExperience((MainActivity)custView.__context);
        					int exp = 0;
        					try {
        						exp = Integer.parseInt(sExp);
        					} catch (Exception e) {
        					}
        					String sGold = MainStorage.ReadGold((MainActivity)custView.__context);
        					int gold = 0;
        					try {
        						gold = Integer.parseInt(sGold);
        					} catch (Exception e) {
        					}
        					// Both totals are read once before this loop, so if two parts carry
        					// the same marker, each is added to the same base and the later write
        					// stands.
        					String[] strSprites = data.split("##");
        					for (String strPart:strSprites) {
        						if (strPart.indexOf("exp_login") >= 0) {
        							String[] strSprite = strPart.split(";");
        							MainStorage.WriteExperience((MainActivity)custView.__context, Integer.toString(Integer.parseInt(strSprite[3]) + exp));
        						} else if (strPart.indexOf("gold_login") >= 0) {
        							String[] strSprite = strPart.split(";");
        							MainStorage.WriteGold((MainActivity)custView.__context, Integer.toString(Integer.parseInt(strSprite[3]) + gold));
        						}
        					}
        				}
        				// Answers the request from storage by posting message 9 at once. Example:
        				// name "bob", experience 150 and gold 40 give "login=0;bob##1;150##2;40".
        				if (data.indexOf("login_data") >= 0) {
        					String sExp = MainStorage.ReadExperience((MainActivity)custView.__context);
        					int exp = 0;
        					try {
        						exp = Integer.parseInt(sExp);
        					} catch (Exception e) {
        					}
        					String sGold = MainStorage.ReadGold((MainActivity)custView.__context);
        					int gold = 0;
        					try {
        						gold = Integer.parseInt(sGold);
        					} catch (Exception e) {
        					}
        					String[] arrData = data.split(";");
        					String loginName = arrData[2].trim().length() == 0 ? "offline" : arrData[2];
        					Message msgSelf = Message.obtain();
        					msgSelf.what = 9;
        					msgSelf.obj = "login=0;" + loginName + "##1;" + Integer.toString(exp) + "##2;" + Integer.toString(gold);
        					msgSelf.setTarget(mParent.getmHandler());
        					msgSelf.sendToTarget();
        				}
        			} else {
        				str += ": " + (String)msg.obj;
        			}
        		}
        		// Shown for MsgObj payloads and plain String payloads alike.
        		custView.setMsg("Socket error " + str);
        		mParent.__doShowWarningServer(str);
        		break;
        	}
    		case 4: {	// socket shutdown
        		if (msg.obj != null)
        			str += ": " + (String)msg.obj;
        		custView.setMsg("Socket shutdown " + str);
    			break;
    		}
        	// Payload "key=gameId;enemyGameId[;enemyName]". Example: "game=12;34;bob" selects game
        	// 12, starts playing and labels the enemy HUD "bob". With "game=12;-1", game 12 is
        	// selected but play does not start. A fake game skips parsing and goes straight to
        	// playing.
        	case 5: {	// new game
        		if (msg.obj != null) {
        			String strPayload = (String)msg.obj;
        			custView.setMsg("New_game: " + (String)msg.obj);
        			if (GameManager._gameType != GameManager.GameType.GAME_FAKE) {
	        			// split("=")[1] is the text between the first and second '='.
	        			strPayload = strPayload.split("=")[1];
	        			String[] arrGame = strPayload.split(";");
	        			// a reply with no game in it ("game:") leaves the game as it is
	        			if (arrGame.length < 2)
	        				break;
	        			int gameId = Integer.parseInt(arrGame[0].trim());
	        			int enemyGameId = Integer.parseInt(arrGame[1].trim());
	        			GameManager.setGame(gameId);
	        			// An enemy id of -1 means no opponent has been matched yet.
	        			if (enemyGameId != -1) {		// start new game
	        				mParent.doStartingPlaying();
	        				//---------------------------------
	        				GameManager.status = GameManager.STATUS_PLAYING;
	        				//---------------------------------
	        				List<Sprite> lst = MainGameView.__SpriteManager.GetSpritesByType(SpriteType.SPRITE_HUD_PLAYER_ENEMY);
	        				// Only the first enemy-HUD sprite is labelled, and only when it is a
	        				// SpriteText; without a name the label is "Online".
	        				if (lst.size() > 0) {
	        					Sprite spr = lst.get(0);
	        					if (spr instanceof SpriteText) {
	        						if (arrGame.length > 2)
	                					((SpriteText)spr).setTextInfo(arrGame[2]);
	        						else
	        							((SpriteText)spr).setTextInfo("Online");
	        					}
	        				}
	        			} else if (GameManager.status == GameManager.STATUS_WAIT_FOE || GameManager.status == GameManager.STATUS_WAIT_FOE_RETRY) {
	        				int msec = custView.getMsec();
	        				GameManager.setMsecLastRey(msec);
	        				GameManager.status = GameManager.STATUS_WAIT_FOE_RETRY;
	        			}
        			} else {
        				GameManager.status = GameManager.STATUS_PLAYING;
        			}
        		}
        		break;
        	}
        	// Outside training, the whole payload is parsed into enemy sprites relative to the
        	// frame rect. They replace the current enemies inside a block synchronized on the
        	// sprite manager, so other code locking the same manager cannot interleave with the
        	// rebuild.
        	case 6: {	// synchro
        		if (GameManager._gameType != GameManager.GameType.GAME_TRAINING) {
	        		if (msg.obj != null)
	        			str += ": " + (String)msg.obj;
	        		custView.setMsg("Synchro" + str);
	        		List<Sprite> lstGood = new ArrayList<Sprite>();
	        		List<Sprite> lstSpriteReceived = HelperCommunic.getSpritesFromFrameRelative((String)msg.obj, MainGameView.getFrameRect(), lstGood);
	        		synchronized (MainGameView.__SpriteManager) {
		        		MainGameView.__SpriteManager.reInitEvil(lstSpriteReceived, false);
	        		}
        		}
        		break;
        	}
        	// Payload "login=status;name##cards". Example: "login=0;bob##1;1##4;1" gives
        	// strUserName "0;bob", strPkg "1;1##4;1" and userName "bob".
        	case 7: {	// login
        		if (msg.obj != null) {
        			String strPayload = (String)msg.obj;
        			custView.setMsg("Login: " + (String)msg.obj);
        			strPayload = strPayload.split("=")[1];
        			//-------------------------------------
        			String strUserName = strPayload;
        			int index1stSeparator = strPayload.indexOf("##");
        			if (index1stSeparator >= 0) {
	        			strUserName = strUserName.substring(0, index1stSeparator);
	        			String strPkg = strPayload.substring(index1stSeparator+2);
	        			List<Sprite> lstCardReceived = HelperCommunic.getCardsFromFrame(strPkg);
	        			// Buckets are cleared before the good sprites are rebuilt, and both steps
	        			// run under the manager's lock.
	        			synchronized (MainGameView.__SpriteManager) {
	        				MainGameView.__SpriteManager.spatialManager.ClearBuckets();
	        				MainGameView.__SpriteManager.reInitGoodAfterLogin(lstCardReceived);
	        			}
	        			// The equipment map is rebuilt on each login. __hmSpriteLogin is kept
	        			// across logins and only gains types it lacks, so the first sprite stored
	        			// for a type stays.
	        			mParent.__hmEquipmentLogin = new HashMap<>();
	        			mParent.__alSpritesLogin = new ArrayList<>(lstCardReceived);
	        			// True only when no previous equipment is recorded; the same flag goes to
	        			// addCardInfo for every card.
	        			boolean bCreateNew = MainActivity.__hmPrevEquipment.size() == 0;
	        			for(Sprite sprite:mParent.__alSpritesLogin) {
	        				// The nine equipment types each get a newly made sprite. Any other
	        				// type maps to the first sprite of that type already in the manager.
	        				switch (sprite.getSpriteType()) {
		        				case SPRITE_MINE:
		        				case SPRITE_MACHINEGUN:
		        				case SPRITE_GASPHOSGENE:
		        				case SPRITE_GASMASK:
		        				case SPRITE_BARBEDWIRE:
		        				case SPRITE_TANKMKI:
		        				case SPRITE_SNIPPER:
		        				case SPRITE_RIFLEGRENADE:
		        				case SPRITE_MP18: {
		        					Sprite sprEquipment = MainGameView.__SpriteManager.__MakeSprite(sprite.getSpriteType(), null);
		        					mParent.__hmEquipmentLogin.put(sprite.getSpriteType(), sprEquipment);
		        					break;
		        				}
		        				default: {
		    						if (!mParent.__hmSpriteLogin.containsKey(sprite.getSpriteType())) {
		    							// lst.get(0) needs reInitGoodAfterLogin to have placed at
		    							// least one sprite of this type.
		    							List<Sprite> lst = MainGameView.__SpriteManager.GetSpritesByType(sprite.getSpriteType());
		    							mParent.__hmSpriteLogin.put(sprite.getSpriteType(), lst.get(0));
		    						}
		    						break;
		        				}
		        			}
	        				// Every received card registers its count, whatever its category.
	        				mParent.addCardInfo(sprite.getSpriteType(), sprite.get_nCount(), bCreateNew);
	        			}
	        			// Buttons are placed only after all cards are registered, so the layout
	        			// covers the full set.
	        			mParent.__repositionButtons();
	        			mParent.__repositionButtonMenus(false);
        			}
        			//-------------------------------------
        			// a reply with no name in it ("login:") logs nobody in
        			if (strUserName.split(";").length < 2)
        				break;
        			String userName = strUserName.split(";")[1];
        			custView.setUserName(userName);
        			// Runs before the daily reward hook, which draws its card types from the two
        			// login maps filled above.
        			mParent.doLoginData(userName);
        			__doHookRewardDaily(true);	// the day's reward, from the cards just received; the chest shows it waits
        			//---------------------------
        			DialogLauncher.doShowAccountDialog(custView, false);
        			// Stage and games-in-stage are parsed in separate try blocks, so a bad games
        			// value does not undo a stage already set.
        			String sCampaign = MainStorage.ReadCampaignStage(mParent);
        			String sCampaignGames = MainStorage.ReadGamesInCampaignStage(mParent);
        			Log.i("CMDO1914", "Campaign:" + sCampaign);
        			Log.i("CMDO1914", "Campaign games:" + sCampaignGames);
        			if (sCampaign != "") {
        				try {
        					int iCampaign = Integer.parseInt(sCampaign);
        					CampaignManager.setStage(iCampaign);
        				} catch (Exception e) {
        				}
        				try {
        					int iCampaignGames = Integer.parseInt(sCampaignGames);
        					CampaignManager.setGamesInStage(iCampaignGames);
        				} catch (Exception e) {
        				}
					}
        			// The tab is chosen in order: a last home status of campaign gives tab 4, then
        			// a last tab of 7 is restored, then checkOdds20 gives tab 5, and otherwise tab
        			// 1. Each earlier choice breaks out and skips the rest.
        			GameManager.setMsecWinSplash(custView.getMsec());
        			if (GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN) {
        				GameManager.status = GameManager.STATUS_HOME_CAMPAIGN;
        				custView.setTab(4);
        				break;
        			} else {
        				GameManager.status = GameManager.STATUS_HOME;
        			}
        			if (GameManager.getLastTabStatus() == 7) {
            			custView.setTab(7);
            			break;
        			}
        			if (GameManager.checkOdds20()) {
            			custView.setTab(5);
            			break;
        			}
            		custView.setTab(1);
        		}
        		break;
        	}
        	// The text after the first "##" is parsed into typed values. Experience and gold go to
        	// GameManager, and each experience value also refreshes the background. Campaign
        	// values are applied but not stored; case 16 stores them.
        	case 9: {	// login data
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Login data: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			int index1stSeparator = strPayload.indexOf("##");
        			if (index1stSeparator >= 0) {
	        			String strPkg = strPayload.substring(index1stSeparator+2);
	        			List<GameManager.Data> lstDataReceived = HelperCommunic.getLoginDataFromFrame(strPkg);
	        			for (GameManager.Data data:lstDataReceived) {
	        				switch(data.type_) {
	        					case EXPERIENCE: {
	        						GameManager.setExp(data.value_);
	        						MainGameView.__SpriteManager.spatialManager.changeBackground(custView.__context);
	        						break;
	        					}
	        					case GOLD: {
	        						GameManager.setGold(data.value_);
	        						break;
	        					}
	        					case CAMPAIGN: {
	        						try {
	        							CampaignManager.setStage(data.value_);
	        						} catch (Exception e) {
	        						}
	        						break;
	        					}
	        					case CAMPAIGN_GAMES: {
	        						try {
	        							CampaignManager.setGamesInStage(data.value_);
	        						} catch (Exception e) {
	        						}
	        						break;
	                    			}
	        				}
	        			}
        			}
        			// When the new communication thread is off, the send handler gets message 4 at
        			// once, as it also does after cases 18 and 19.
        			if (!GameManager.NEW_COMM_THREAD)
        				mParent.getmHandlerSend().sendEmptyMessageDelayed(4, 0);
        		}
        		break;
        	}
        	// Rebuilds the price list and a map of freshly made sprites for the nine equipment
        	// types. Other types stay only in the list. Without a "##", the previous list and map
        	// are left as they are.
        	case 11: {	// price list
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Price list: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			int index1stSeparator = strPayload.indexOf("##");
        			if (index1stSeparator >= 0) {
	        			String strPkg = strPayload.substring(index1stSeparator+2);
	        			List<Sprite> lstDataReceived = HelperCommunic.getPriceListFromFrame(strPkg);
	        			mParent.__alPriceList = new ArrayList<Sprite>(lstDataReceived);
	        			mParent.__hmEquipmentBuy = new HashMap<>();
	        			for(Sprite sprite:mParent.__alPriceList) {
	        				switch (sprite.getSpriteType()) {
		        				case SPRITE_MINE:
		        				case SPRITE_MACHINEGUN:
		        				case SPRITE_GASPHOSGENE:
		        				case SPRITE_GASMASK:
		        				case SPRITE_BARBEDWIRE:
		        				case SPRITE_TANKMKI:
		        				case SPRITE_SNIPPER:
		        				case SPRITE_RIFLEGRENADE:
		        				case SPRITE_MP18: {
		        					Sprite sprEquipment = MainGameView.__SpriteManager.__MakeSprite(sprite.getSpriteType(), null);
		        					mParent.__hmEquipmentBuy.put(sprite.getSpriteType(), sprEquipment);
		        					break;
		        				}
		        				default: {
		        					break;
		        				}
		        			}
	        			}
        			}
        		}
        		break;
        	}
        	// The text after '=' is parsed into a single count of online players.
        	case 15: {	// check players number
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Check players: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			int onlinePlayers = HelperCommunic.getOnlinePlayersFromFrame(strPayload);
        			GameManager.setOnlinePlayers(onlinePlayers);
        		}
        		break;
        	}
        	// Same as case 9, except that campaign stage and games are applied and written to
        	// storage only when both are present. Each is parsed and saved on its own, so one
        	// failure does not block the other.
        	case 16: {	// login data with campaign saved to storage
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Login data: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			int index1stSeparator = strPayload.indexOf("##");
        			if (index1stSeparator >= 0) {
	        			String strPkg = strPayload.substring(index1stSeparator+2);
	        			List<GameManager.Data> lstDataReceived = HelperCommunic.getLoginDataFromFrame(strPkg);
	        			String sCampaign = "";
	        			String sCampaignGames = "";
	        			for (GameManager.Data data:lstDataReceived) {
	        				switch(data.type_) {
	        					case EXPERIENCE: {
	        						GameManager.setExp(data.value_);
	        						MainGameView.__SpriteManager.spatialManager.changeBackground(custView.__context);
	        						break;
	        					}
	        					case GOLD: {
	        						GameManager.setGold(data.value_);
	        						break;
	        					}
	        					case CAMPAIGN: {
	        						sCampaign = "" + data.value_;
	        						break;
	        					}
	        					case CAMPAIGN_GAMES: {
	        						sCampaignGames = "" + data.value_;
	        						break;
	        					}
	        				}
	        			}
	        			if (sCampaign.length() > 0 && sCampaignGames.length() > 0) {
	        				try {
	        					int iCampaign = Integer.parseInt(sCampaign);
	        					CampaignManager.setStage(iCampaign);
	        					MainStorage.WriteCampaignStage(mParent, Integer.toString(iCampaign));
	        				} catch (Exception e) {
	        				}
	        				try {
	        					int iCampaignGames = Integer.parseInt(sCampaignGames);
	        					CampaignManager.setGamesInStage(iCampaignGames);
	        					MainStorage.WriteGamesInCampaignStage(mParent, Integer.toString(iCampaignGames));
	        				} catch (Exception e) {
	        				}
	        			}
        			}
        		}
        		break;
        	}
        	// Replaces the stored player ranking. The send-handler message below goes out even
        	// when msg.obj is null.
        	case 18: {	// hall of fame
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Hall of fame: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			GameManager.PlayerInfo[] arrPlayerInfo = HelperCommunic.getHallOfFameFromFrame(strPayload);
        			GameManager.setInfoPlayers(arrPlayerInfo);
        		}
        		if (!GameManager.NEW_COMM_THREAD)
        			mParent.getmHandlerSend().sendEmptyMessageDelayed(4, 0);
        		break;
        	}
        	// Replaces the stored exchange list, with the same follow-up to the send handler as
        	// case 18.
        	case 19: {	// card exchange
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("Card exchange: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			GameManager.ExchListInfo[] arrExchListInfo = HelperCommunic.getExchListFromFrame(strPayload);
        			GameManager.setInfoExchList(arrExchListInfo);
        		}
        		if (!GameManager.NEW_COMM_THREAD)
        			mParent.getmHandlerSend().sendEmptyMessageDelayed(4, 0);
        		break;
        	}
    		// Forwards message 4 to the send handler with no payload and no NEW_COMM_THREAD check.
    		case 20: {
    			mParent.getmHandlerSend().sendEmptyMessageDelayed(4, 0);
    			break;
    		}
        	// In training, one frame updates both sides. If the frame holds neither enemy nor good
        	// sprites, the game returns to STATUS_LOGGING. Otherwise both lists are replaced
        	// together under the manager's lock.
        	case 21: {	// synchro one step (training)
        		Log.i("CMDO1914", (String)msg.obj);
        		if (GameManager._gameType == GameManager.GameType.GAME_TRAINING) {
	        		if (msg.obj != null)
	        			str += ": " + (String)msg.obj;
	        		custView.setMsg("Synchro" + str);
        			List<Sprite> lstGood = new ArrayList<Sprite>();
	        		List<Sprite> lstSpriteReceived = HelperCommunic.getSpritesFromFrameRelative((String)msg.obj, MainGameView.getFrameRect(), lstGood);
	        		if (lstSpriteReceived.size() == 0 && lstGood.size() == 0) {
	        			GameManager.status = GameManager.STATUS_LOGGING;
	        		} else {
	        			synchronized (MainGameView.__SpriteManager) {
		        			MainGameView.__SpriteManager.reInitEvil(lstSpriteReceived, false);
		        			MainGameView.__SpriteManager.reInitGood(lstGood, false);
	        			}
	        		}
        		}
        		break;
        	}
        	// Replaces the stored TV list parsed from the text after '='.
        	case 22: {	// TV list
        		if (msg.obj != null) {
        			str = (String)msg.obj;
        			custView.setMsg("TV list: " + (String)msg.obj);
        			String strPayload = str.split("=")[1];
        			//-------------------------------------
        			GameManager.TVListInfo[] arrTVListInfo = HelperCommunic.getTVListFromFrame(strPayload);
        			GameManager.setInfoTVList(arrTVListInfo);
        		}
        		break;
        	}
        	default:
        		break;
        }
                
    }

    /**
     * Reports whether REWARD_DIALOG_HOURS whole hours have passed since the stored reward time,
     * and restarts the interval when they have. Format and parse both use the default time zone,
     * and 'Z' is a literal, so stored strings read back to the same instant.
     */
    private boolean __checkHoursHavePassed() {
    	boolean bResult = false;
    	
    	String dtStart = MainStorage.ReadRewardDate(mParent);
		SimpleDateFormat format = new
		 SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date d1;
		// With no stored time, one N hours in the past is seeded and read back, so the first check
		// on a device passes.
		if(dtStart == null || dtStart.equals("")){
			d1 = new Date();
			Calendar c = Calendar.getInstance();
			c.setTime(d1);
			c.add(Calendar.HOUR, GameManager.REWARD_DIALOG_HOURS * -1);	// save N hours before now
			Date d2 = c.getTime();
			String dateTime = format.format(d2);
			MainStorage.WriteRewardDate(mParent, dateTime);
			dtStart = MainStorage.ReadRewardDate(mParent);
		}
		try {
		     d1 = format.parse(dtStart);
		     System.out.println(d1);
		} catch ( ParseException e ){
			d1 = new Date();
			String dateTime = format.format(d1);
			System.out.println("Current Date Time : " + dateTime);
			MainStorage.WriteRewardDate(mParent, dateTime);
		}
		Date d2 = new Date();
		long different = d2.getTime() - d1.getTime();

        long secondsInMilli = 1000;
        long hoursInMilli = secondsInMilli * 60 * 60;
		// Integer division truncates: with N = 24, an elapsed 23 h 59 min gives 23 and false.
		long elapsedHours = different / hoursInMilli;
		
		int waitHours = GameManager.REWARD_DIALOG_HOURS;
		if(elapsedHours >= waitHours){
			bResult = true;
			// The wait starts again from now.
			String dateTime = format.format(d2);
	    	MainStorage.WriteRewardDate(mParent, dateTime);
		}
		return bResult;
    }

    /**
     * Card type and count for one daily reward entry. toJSON stores the SpriteType object itself
     * and returns "" on failure. toJSONObject stores getValue() and returns null on failure.
     */
    public class CardInfo {
    	private SpriteType card;
    	private int count;
    	
    	public CardInfo (SpriteType card, int count) {
    		this.card = card;
    		this.count = count;
    	}
		public SpriteType getCard() {
			return card;
		}
		public void setCard(SpriteType card) {
			this.card = card;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		
		public String toJSON() {
	        JSONObject jsonObject = new JSONObject();
	        // add data to jsonObject through accessors
	        String sRet = "";
			try {
				jsonObject.put("card", getCard());
				jsonObject.put("count", getCount());
				sRet = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        return sRet;
	    }		
	    
		public JSONObject toJSONObject() {
	        JSONObject jsonObject = new JSONObject();
	        // add data to jsonObject through accessors
			try {
				jsonObject.put("card", getCard().getValue());
				jsonObject.put("count", getCount());
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
	        return jsonObject;
	    }		
    }

    /**
     * Builds one JSON entry per type, with a count from getRandom(5, 20), or getRandom(10, 20) for
     * the gold card. It replaces the stored daily reward with the array and returns the same text.
     * Example: a mine and the gold card give [{"card":v1,"count":c1},{"card":v2,"count":c2}].
     */
    private String __doWriteToStorageReward(List<SpriteType> lstSprite) {
		JSONArray jsonArray = new JSONArray();

		int countCard;
		for (SpriteType sprite:lstSprite) {
            countCard = GameManager.getRandom(5, 20);
            if (sprite == SpriteType.SPRITE_PARAM_CARD_GOLD)
            	countCard = GameManager.getRandom(10, 20);	// bigger quantity for gold cards
			CardInfo card = new CardInfo(sprite, countCard);
			JSONObject jsonObject = card.toJSONObject();
	        jsonArray.put(jsonObject);
		}

		String jsonStr = jsonArray.toString();
		MainStorage.WriteRewardDaily(mParent, jsonStr);
		return jsonStr; 
    }

	/**
	 * Runs only when the interval check passes, and that check also resets the stored time. The
	 * pool holds the keys of the login sprite map followed by those of the equipment map. Two are
	 * drawn when gold is added and three otherwise, so three cards result either way.
	 */
	public void __doHookRewardDaily(boolean loadGold) {
		if (__checkHoursHavePassed()) {				// daily
        	List<SpriteType> lstSprites = new ArrayList<SpriteType>();
			for (Map.Entry<SpriteType, Sprite> entry:mParent.__hmSpriteLogin.entrySet()) {
				SpriteType key = entry.getKey();
				lstSprites.add(key);
			}
			for (Map.Entry<SpriteType, Sprite> entry:mParent.__hmEquipmentLogin.entrySet()) {
				SpriteType key = entry.getKey();
				lstSprites.add(key);
			}
			List<SpriteType> lstSprite = GameManager.getRandomList(lstSprites, 3-(loadGold?1:0));	// 3 cards
			if (loadGold)
				lstSprite.add(SpriteType.SPRITE_PARAM_CARD_GOLD);		// 1 gold card
        	__doWriteToStorageReward(lstSprite);
        }
	}
	

}
