package info.lanmelor.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain stand-in for the game's server, not the server itself: it lets the app's code run on
 * this machine. It keeps its players in memory (name, cards with counts, experience, gold,
 * campaign stage and games, lost when it stops) and answers each request line of the app
 * ("verb;argc;args", several joined by "##") from that state, one reply line each, in the forms
 * the app parses (CommThread.publishProgress, HelperCommunic, MessageHandler).
 *
 * Start: java stubs/GameServer.java [port]   (default 4444, the app's server_port)
 */
public class GameServer implements Runnable {

	/** The cards a new player starts with: SpriteType value and count. */
	private static final int[][] START_CARDS = { {1, 10}, {4, 10}, {10, 3}, {8, 2}, {12, 2}, {17, 2}, {22, 3} };
	/** The price list: SpriteType value and gold. */
	private static final int[][] PRICES = { {1, 10}, {4, 10}, {10, 40}, {8, 50}, {12, 60}, {13, 80}, {15, 30},
		{17, 70}, {19, 200}, {22, 20}, {23, 30}, {24, 60}, {25, 90}, {26, 50} };
	private static final int START_GOLD = 100;
	/**
	 * A waiting player asks again every 3 s (the app's GameManager.MSEC_FOE_RETRY); one that has
	 * not asked for twice that has left the queue, and is paired no more.
	 */
	private static final long WAIT_MSEC = 6000;

	private final ServerSocket mServerSocket;
	private final Map<String, Player> mPlayers = new LinkedHashMap<>();
	private final List<Client> mClients = new ArrayList<>();
	private final List<Match> mMatches = new ArrayList<>();
	/** Every exchange asked, as "user;card1;num1;card2;num2". */
	private final List<String> mExchanges = new ArrayList<>();
	private Client mWaiting;
	private long mWaitingAsked;
	private int mNextId = 1;

	static class Player {
		String name;
		Map<Integer, Integer> cards = new LinkedHashMap<>();
		int exp, gold = START_GOLD, stage = 1, games;
	}

	/** Two players' game: the frames each sent, step by step, kept for the TV. */
	static class Match {
		int id;
		Client[] sides = new Client[2];
		String[] names = new String[2];
		String date = String.format("%tF", new Date());
		List<String> frames = new ArrayList<>();
		String[] lastFrame = { "", "" };
		boolean live = true;
	}

	class Client implements Runnable {
		final Socket socket;
		PrintWriter out;
		String user;
		int gameId;
		Match match;

		Client(Socket socket) {
			this.socket = socket;
		}

		void send(String line) {
			out.println(line);
		}

		public void run() {
			try (Socket s = socket; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
				out = new PrintWriter(s.getOutputStream(), true);
				String line;
				while ((line = in.readLine()) != null && doLine(this, line)) {
				}
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.this) {
					mClients.remove(this);
					if (mWaiting == this)
						mWaiting = null;
				}
			}
		}
	}

	public GameServer(int port) throws IOException {
		mServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return mServerSocket.getLocalPort();
	}

	public GameServer start() {
		Thread thread = new Thread(this, "GameServer");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public synchronized List<String> getExchanges() {
		return new ArrayList<>(mExchanges);
	}

	/** Stops listening and closes every connection. */
	public synchronized void close() throws IOException {
		mServerSocket.close();
		for (Client client : mClients)
			client.socket.close();
	}

	public void run() {
		try {
			while (true) {
				Client client = new Client(mServerSocket.accept());
				synchronized (this) {
					mClients.add(client);
				}
				new Thread(client, "GameServer client").start();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * One line: its records ("##") are requests, each "verb;argc;args" possibly followed by more
	 * requests in the same record. Frame records ("sprite"/"enemy") are the data of the dump_enemy
	 * that ends the line. False on quit.
	 */
	synchronized boolean doLine(Client client, String line) {
		StringBuilder frame = new StringBuilder();
		for (String record : line.trim().split("##")) {
			String[] f = record.trim().split(";");
			int i = 0;
			while (i < f.length && !f[i].isEmpty()) {
				String verb = f[i].toLowerCase();
				int argc = 0;
				try {
					argc = Integer.parseInt(f[i + 1].trim());
				} catch (Exception e) {
				}
				String[] args = new String[argc];
				for (int a = 0; a < argc; a++)
					args[a] = i + 2 + a < f.length ? f[i + 2 + a].trim() : "";
				if (verb.equals("sprite") || verb.equals("enemy")) {
					frame.append(frame.length() > 0 ? "##" : "").append(record.trim());
					break;
				}
				if (verb.equals("quit"))
					return false;
				String reply = doRequest(client, verb, args, frame.toString());
				if (reply != null)
					client.send(reply);
				i += 2 + argc;
			}
		}
		return true;
	}

	private String doRequest(Client client, String verb, String[] args, String frame) {
		Player player = args.length > 0 ? mPlayers.get(args[0]) : null;
		int n = 0;
		try {
			n = Integer.parseInt(args[1]);
		} catch (Exception e) {
		}
		switch (verb) {
			case "login": {
				String name = args.length > 0 ? args[0] : "";
				if (name.isEmpty())
					for (name = "player" + mNextId++; mPlayers.containsKey(name); name = "player" + mNextId++) {
					}
				player = mPlayers.get(name);
				if (player == null) {
					player = new Player();
					player.name = name;
					for (int[] card : START_CARDS)
						player.cards.put(card[0], card[1]);
					mPlayers.put(name, player);
				}
				client.user = name;
				StringBuilder reply = new StringBuilder("login:0;" + name);
				for (Map.Entry<Integer, Integer> card : player.cards.entrySet())
					reply.append("##").append(card.getKey()).append(";").append(card.getValue());
				return reply.toString();
			}
			case "login_data":
				if (player == null)
					return null;
				return "login_data:0;" + player.name + "##1;" + player.exp + "##2;" + player.gold + "##3;" + player.stage + "##4;" + player.games;
			case "exp_login":
				if (player != null)
					player.exp += n;
				return null;
			case "gold_login":
				if (player != null)
					player.gold += n;
				return null;
			case "card_login":
				if (player != null && args.length > 2) {
					try {
						player.cards.merge(n, Integer.parseInt(args[2]), Integer::sum);
					} catch (Exception e) {
					}
				}
				return null;
			case "campaign":
				if (player != null && args.length > 2) {
					try {
						player.stage = n;
						player.games = Integer.parseInt(args[2]);
						// the stage's reward: gold, then experience
						player.gold += Integer.parseInt(args[3]);
						player.exp += Integer.parseInt(args[4]);
					} catch (Exception e) {
					}
				}
				return null;
			case "price_list": {
				StringBuilder reply = new StringBuilder("price_list:0");
				for (int[] price : PRICES)
					reply.append("##").append(price[0]).append(";").append(price[1]);
				return reply.toString();
			}
			case "count_user": {
				int count = 0;
				for (Client c : mClients)
					if (c.user != null)
						count++;
				return "count_user:0##0;" + count;
			}
			case "return_user": {
				List<Player> players = new ArrayList<>(mPlayers.values());
				players.sort((a, b) -> b.exp - a.exp);
				StringBuilder reply = new StringBuilder("return_user:0");
				for (int pos = 0; pos < players.size(); pos++)
					reply.append("##").append(players.get(pos).name).append(";").append(players.get(pos).exp)
						.append(";").append(players.get(pos).gold).append(";").append(pos + 1);
				return reply.toString();
			}
			case "do_exchange":
				// user;card1;num1;card2;num2: num1 of card1 given for num2 of card2
				mExchanges.add(String.join(";", args));
				if (player != null && args.length > 2) {
					try {
						int card1 = n, num1 = Integer.parseInt(args[2]);
						int card2 = Integer.parseInt(args[3]), num2 = Integer.parseInt(args[4]);
						if (player.cards.getOrDefault(card1, 0) >= num1) {
							player.cards.merge(card1, -num1, Integer::sum);
							player.cards.merge(card2, num2, Integer::sum);
						}
					} catch (Exception e) {
					}
				}
				// fall through: the exchange list after the exchange
			case "return_exch": {
				// every card type any player holds: how many there are, and how many a new player starts with
				Map<Integer, Integer> total = new LinkedHashMap<>();
				for (Player p : mPlayers.values())
					for (Map.Entry<Integer, Integer> card : p.cards.entrySet())
						total.merge(card.getKey(), card.getValue(), Integer::sum);
				StringBuilder reply = new StringBuilder();
				for (Map.Entry<Integer, Integer> card : total.entrySet()) {
					int initial = 0;
					for (int[] start : START_CARDS)
						if (start[0] == card.getKey())
							initial = start[1];
					reply.append(reply.length() > 0 ? "##" : "").append(card.getKey()).append(";")
						.append(card.getValue()).append(";1;").append(initial);
				}
				return "return_exch:" + (reply.length() > 0 ? reply : "0");
			}
			case "return_tv": {
				StringBuilder reply = new StringBuilder();
				for (Match match : mMatches)
					reply.append(reply.length() > 0 ? "##" : "").append(match.id).append(";").append(match.names[0])
						.append(";").append(match.names[1]).append(";").append(match.date);
				return "return_tv:" + (reply.length() > 0 ? reply : "0");
			}
			case "return_frame": {
				// match;step: the step's frames, the first player's sprites as own ("sprite")
				int id = 0;
				try {
					id = Integer.parseInt(args[0]);
				} catch (Exception e) {
				}
				for (Match match : mMatches)
					if (match.id == id && n >= 0 && n < match.frames.size())
						return "return_frame:" + match.frames.get(n);
				return "return_frame:";
			}
			case "new_game": {
				client.user = args.length > 0 ? args[0] : client.user;
				if (client.match != null && client.match.live)
					return null;
				if (client.gameId == 0)
					client.gameId = mNextId++;
				if (mWaiting == null || mWaiting == client || java.util.Objects.equals(mWaiting.user, client.user)
						|| System.currentTimeMillis() - mWaitingAsked > WAIT_MSEC) {
					mWaiting = client;
					mWaitingAsked = System.currentTimeMillis();
					return "game:" + client.gameId + ";-1";
				}
				Client foe = mWaiting;
				mWaiting = null;
				Match match = new Match();
				match.id = foe.gameId;
				match.sides = new Client[] { foe, client };
				match.names = new String[] { foe.user, client.user };
				mMatches.add(match);
				foe.match = match;
				client.match = match;
				foe.send("game:" + foe.gameId + ";" + client.gameId + ";" + client.user);
				return "game:" + client.gameId + ";" + foe.gameId + ";" + foe.user;
			}
			case "dump_enemy": {
				// keeps the sender's frame and answers the opponent's last one
				Match match = client.match;
				if (match == null)
					return "dump_enemy:";
				int side = match.sides[0] == client ? 0 : 1;
				if (!frame.isEmpty()) {
					match.lastFrame[side] = frame;
					String step = (side == 0 ? frame.replace("enemy;", "sprite;") : frame);
					match.frames.add(step);
				}
				return "dump_enemy:" + match.lastFrame[1 - side];
			}
			case "terminate": {
				// the game ends for both sides; it stays on the TV
				Match match = client.match;
				if (match != null) {
					match.live = false;
					for (Client side : match.sides) {
						side.match = null;
						side.gameId = 0;
						if (side != client)
							side.send("terminate:");
					}
				}
				return "terminate:";
			}
			default:
				return null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4444;
		GameServer server = new GameServer(port);
		System.out.println("Game server stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort());
		server.run();
	}
}
