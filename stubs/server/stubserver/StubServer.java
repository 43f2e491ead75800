/*
 * Stand-in for the app's backend, which can't be had here. It serves the commands of GUIDE
 * section 5 at Constant.REQUEST_HOST: GET ?encryptst=Base64(AES("Command=arg1=arg2...")), answered
 * with Base64(AES(json)) through the app's own MCrypt. It keeps users, records and reservations in
 * memory, starting from data.json beside this class, and serves the banner image at /banner.png.
 */
package stubserver;

import com.selvador.community.utils.Constant;
import com.selvador.community.utils.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
	private static final URI HOST = URI.create(Constant.REQUEST_HOST);
	private static final String[] USER_FIELDS = {"User_App_Name", "User_Name", "User_Info_No", "User_Tel",
			"User_Email", "IsCertified", "ProvinceId", "Province", "CityId", "City_Name", "DisId", "City_District",
			"Community_ID", "Community_Name", "Room_ID", "Room_Name"};
	private static final String[] COMPLAINT_FIELDS = {"Id", "Create_Datetime", "Contacter", "RoomNo", "Tel",
			"Content", "Type", "IsRecommend", "IsResolved", "FrontMan"};
	private static final String[] REPAIR_FIELDS = {"Id", "RoomNo", "Tel", "Contacter", "Content", "ResDate",
			"StartDate", "EndDate", "State", "Approver", "Fee", "AppDate", "ConUnit", "ConLeader", "LeaderPhone",
			"AppComm", "AcceptMan", "AcceptDate", "AcceptComm"};
	private static final String[] RENOVATION_FIELDS = {"Id", "RoomNo", "Tel", "Contacter", "Content", "ResDate",
			"StartDate", "EndDate", "State", "Approver", "AppDate", "AppComm"};
	private static final String[] RESOURCE_FIELDS = {"ResourseId", "Resourse_Name", "Resourse_Cunt",
			"Resourse_Status", "If_Reservation"};
	private static final String[] PAYABLE_FIELDS = {"Id", "Title", "PaymentUnit", "UnitPrice", "FeePayable",
			"BeginTime", "EndTime", "Remark"};
	private static final String[] PAID_FIELDS = {"No", "Title", "FeesPaid", "AmountPaid", "PaymentType", "Payee",
			"ReceiptDate", "Remark"};
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter SLOT_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private static HttpServer server;
	private static ExecutorService executor;
	private static JSONObject db; // the data; guarded by StubServer.class
	private static String okMsg; // the success message of the command being served

	/** A refusal: the answer gets responseStatus "1" and this message. */
	private static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;

		Refused(String msg) {
			super(msg);
		}
	}

	private StubServer() {
	}

	// ---------------------------------------------------------------- life cycle

	/** Starts the server on REQUEST_HOST's host and port; does nothing when it already runs. */
	public static synchronized void start() {
		if (server != null) return;
		try {
			if (db == null) load();
			HttpServer s = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName(HOST.getHost()), HOST.getPort()), 0);
			s.createContext(HOST.getPath(), StubServer::serveCommand);
			s.createContext("/banner.png", StubServer::serveBanner);
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			s.setExecutor(executor);
			// The dispatcher thread takes its daemon flag from the thread that starts it: a daemon, so
			// that a server left running never keeps the JVM alive (main() waits on its own).
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server could not start: " + e, e);
		}
	}

	/** Stops the server (requests are then refused by the OS); the data stays for a later start. */
	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		executor.shutdownNow();
		server = null;
		executor = null;
	}

	/** Forgets every change: reloads the starting data from data.json. */
	public static synchronized void reset() {
		try {
			load();
		} catch (Exception e) {
			throw new IllegalStateException("stub server data could not load: " + e, e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Stub server listening at " + Constant.REQUEST_HOST);
		new CountDownLatch(1).await();
	}

	// ---------------------------------------------------------------- HTTP

	private static void serveCommand(HttpExchange ex) throws IOException {
		try {
			String raw = ex.getRequestURI().getRawQuery();
			int at = raw == null ? -1 : raw.indexOf("encryptst=");
			String text = null;
			if (at >= 0) {
				String enc = raw.substring(at + "encryptst=".length());
				if (enc.indexOf('&') >= 0) enc = enc.substring(0, enc.indexOf('&'));
				try {
					text = new String(new MCrypt().decrypt(enc), StandardCharsets.UTF_8);
				} catch (Exception e) {
					text = null;
				}
			}
			String json;
			synchronized (StubServer.class) {
				json = handle(text);
			}
			byte[] body = x.lib.Base64.encodeBytes(new MCrypt().encrypt(json)).getBytes(StandardCharsets.US_ASCII);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private static void serveBanner(HttpExchange ex) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("banner.png")) {
			byte[] body = readAll(in);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) throw new IOException("resource missing");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		return buf.toByteArray();
	}

	// ---------------------------------------------------------------- commands

	/** Answers one decrypted request text with the JSON text of the reply. */
	static String handle(String text) {
		String cmd = "";
		JSONObject reply = new JSONObject();
		try {
			if (text == null) throw new Refused("请求无效");
			String[] parts = text.split("=", -1);
			cmd = parts[0];
			String[] a = new String[parts.length - 1];
			System.arraycopy(parts, 1, a, 0, a.length);
			okMsg = "成功";
			Object data = run(cmd, a);
			reply.put("responseType", cmd).put("responseStatus", "0").put("responseMsg", okMsg).put("data", data);
		} catch (Exception e) {
			String msg = e instanceof Refused ? e.getMessage() : "服务器错误";
			try {
				reply = new JSONObject().put("responseType", cmd).put("responseStatus", "1")
						.put("responseMsg", msg).put("data", "");
			} catch (JSONException ignored) {
			}
		}
		return reply.toString();
	}

	private static Object run(String cmd, String[] a) throws Exception {
		switch (cmd) {
			case "Login": {
				need(a, 2);
				JSONObject u = user(a[0]);
				if (!u.getString("password").equals(a[1])) throw new Refused("密码错误");
				okMsg = "登录成功";
				return new JSONObject();
			}
			case "GetProsonalInfo":
				need(a, 1);
				return pick(user(a[0]), USER_FIELDS);
			case "Logout":
				okMsg = "已退出登录";
				return new JSONObject();
			case "UserIsExist":
				need(a, 1);
				if (a[0].trim().isEmpty()) throw new Refused("请输入账号");
				if (find("users", "User_App_Name", a[0]) != null) throw new Refused("该账号已被注册");
				okMsg = "该账号可以注册";
				return new JSONObject();
			case "SimpleRegister": {
				need(a, 5);
				if (a[0].trim().isEmpty() || a[1].isEmpty() || a[2].trim().isEmpty()) throw new Refused("请填写完整的注册信息");
				if (find("users", "User_App_Name", a[0]) != null) throw new Refused("该账号已被注册");
				JSONObject u = new JSONObject().put("User_App_Name", a[0]).put("password", a[1])
						.put("User_Name", a[2]).put("User_Info_No", a[3]).put("User_Tel", a[4]).put("IsCertified", "0");
				fillUser(u);
				list("users").put(u);
				okMsg = "注册成功";
				return new JSONObject();
			}
			case "GetProvinceInfo":
				return select("provinces", null, null, "ProCode", "ProName");
			case "GetCityInfo":
				need(a, 1);
				return select("cities", "ProCode", a[0], "CityCode", "CityName");
			case "GetDisInfo":
				need(a, 1);
				return select("districts", "CityCode", a[0], "DisCode", "DisName");
			case "GetCommunity":
				need(a, 1);
				return select("communities", "DisCode", a[0], "Id", "Name");
			case "GetRoom":
				need(a, 1);
				return select("rooms", "CommunityId", a[0], "Id", "Code");
			case "AuthenticatedUser": {
				need(a, 3);
				JSONObject u = user(a[0]);
				JSONObject room = find("rooms", "Id", a[1]);
				if (room == null) throw new Refused("请选择房间");
				if (!room.getString("ActivationCode").equals(a[2].trim())) throw new Refused("激活码错误");
				placeUser(u, room);
				u.put("IsCertified", "1");
				okMsg = "激活成功";
				return new JSONObject();
			}
			case "PersonalInfoEdit": {
				need(a, 15);
				JSONObject u = user(a[0]);
				if (!a[1].matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused("电子邮箱格式不正确");
				if (a[2].trim().isEmpty()) throw new Refused("请输入姓名");
				String[] keys = {"User_Email", "User_Name", "User_Info_No", "User_Tel", "ProvinceId", "Province",
						"CityId", "City_Name", "DisId", "City_District", "Community_ID", "Community_Name",
						"Room_ID", "Room_Name"};
				for (int i = 0; i < keys.length; i++) u.put(keys[i], a[i + 1]);
				okMsg = "个人资料已更新";
				return new JSONObject();
			}
			case "ChangePwd": {
				need(a, 2);
				JSONObject u = user(a[0]);
				if (a[1].isEmpty()) throw new Refused("新密码不能为空");
				u.put("password", a[1]);
				okMsg = "密码修改成功";
				return new JSONObject();
			}
			case "GetCommunityNewsImgList":
				return new JSONObject().put("src", HOST.getHost() + ":" + HOST.getPort() + "/banner.png");
			case "GetCommunityNewsList":
			case "GetAssociationNewsList": {
				need(a, 1);
				String kind = cmd.equals("GetCommunityNewsList") ? "community" : "association";
				JSONArray out = new JSONArray();
				for (JSONObject n : each("news"))
					if (n.getString("kind").equals(kind) && n.getString("Community_ID").equals(a[0]))
						out.put(pick(n, "id", "title", "date"));
				return out;
			}
			case "GetCommunityNewsForm": {
				need(a, 1);
				JSONObject n = find("news", "id", a[0]);
				if (n == null) throw new Refused("文章不存在");
				return pick(n, "title", "content");
			}
			case "GetComplaintsType":
				return select("complaintTypes", null, null, "Id", "Name");
			case "GetComplaintsList": {
				need(a, 2);
				JSONObject room = roomIn(a[0], a[1]);
				String kind = a.length > 2 ? a[2] : "2";
				JSONArray out = new JSONArray();
				for (JSONObject c : each("complaints")) {
					if (room == null || !c.getString("Room_ID").equals(a[1])) continue;
					if ((kind.equals("0") || kind.equals("1")) && !kind.equals(c.get("IsRecommend").toString())) continue;
					JSONObject type = find("complaintTypes", "Id", c.getString("TypeId"));
					JSONObject row = pick(c, COMPLAINT_FIELDS);
					row.put("RoomNo", room.getString("Code")).put("Type", type == null ? "" : type.getString("Name"));
					out.put(row);
				}
				return out;
			}
			case "AddComplaints": {
				need(a, 6);
				JSONObject room = find("rooms", "Id", a[0]);
				if (room == null) throw new Refused("尚未绑定房间");
				if (find("complaintTypes", "Id", a[1]) == null) throw new Refused("请选择投诉类型");
				if (a[3].trim().isEmpty()) throw new Refused("请输入内容");
				list("complaints").put(new JSONObject().put("Id", newId("complaints", "Id")).put("Room_ID", a[0])
						.put("TypeId", a[1]).put("Create_Datetime", now()).put("Contacter", a[2]).put("Tel", a[4])
						.put("Content", a[3]).put("IsRecommend", "1".equals(a[5]) ? 1 : 0).put("IsResolved", 0)
						.put("FrontMan", ""));
				okMsg = "提交成功";
				return new JSONObject();
			}
			case "DelComplaints":
				need(a, 1);
				remove("complaints", "Id", a[0], false);
				return new JSONObject();
			case "GetRepairList":
				need(a, 2);
				return roomRecords("repairs", a[0], a[1], REPAIR_FIELDS);
			case "GetRenovationList":
				need(a, 2);
				return roomRecords("renovations", a[0], a[1], RENOVATION_FIELDS);
			case "AddRepair":
			case "AddRenovation": {
				need(a, 6);
				if (find("rooms", "Id", a[0]) == null) throw new Refused("尚未绑定房间");
				if (a[2].trim().isEmpty()) throw new Refused("请输入内容");
				if (dayNumber(a[4]) < 0 || dayNumber(a[5]) < 0) throw new Refused("请选择日期");
				if (dayNumber(a[5]) < dayNumber(a[4])) throw new Refused("结束日期不能早于开始日期");
				String name = cmd.equals("AddRepair") ? "repairs" : "renovations";
				list(name).put(new JSONObject().put("Id", newId(name, "Id")).put("Room_ID", a[0])
						.put("Contacter", a[1]).put("Content", a[2]).put("Tel", a[3]).put("ResDate", now())
						.put("StartDate", a[4]).put("EndDate", a[5]).put("State", 0));
				okMsg = "申请已提交";
				return new JSONObject();
			}
			case "DelRepair":
				need(a, 1);
				remove("repairs", "Id", a[0], true);
				return new JSONObject();
			case "DelRenovation":
				need(a, 1);
				remove("renovations", "Id", a[0], true);
				return new JSONObject();
			case "GetCommunityResourceList":
				need(a, 1);
				return select("resources", "Community_ID", a[0], RESOURCE_FIELDS);
			case "GetResourceDateTime": {
				need(a, 1);
				JSONObject res = resource(a[0]);
				int days = 3;
				try {
					days = Math.max(1, Math.min(31, Integer.parseInt(a.length > 1 ? a[1].trim() : "3")));
				} catch (NumberFormatException ignored) {
				}
				JSONArray out = new JSONArray();
				for (int i = 0; i < days; i++) {
					LocalDate day = LocalDate.now().plusDays(i);
					JSONArray slots = slots(res, day);
					for (int k = 0; k < slots.length(); k++) {
						if (slots.getJSONObject(k).getInt("IsReserve") == 0) {
							out.put(new JSONObject().put("Date", day.format(DAY)));
							break;
						}
					}
				}
				return out;
			}
			case "GetResourceTimeByDateStr": {
				need(a, 2);
				JSONObject res = resource(a[0]);
				try {
					return slots(res, LocalDate.parse(a[1].trim(), DAY));
				} catch (java.time.DateTimeException e) {
					throw new Refused("日期无效");
				}
			}
			case "MakeAppointment": {
				need(a, 3);
				JSONObject res = resource(a[0]);
				JSONObject u = user(a[1]);
				if (res.getInt("If_Reservation") != 1) throw new Refused("该资源无需预约");
				String[] s = a[2].split("-");
				JSONArray times = res.getJSONArray("slots");
				LocalDate day;
				int k;
				try {
					day = LocalDate.parse(s[1], SLOT_DAY);
					k = Integer.parseInt(s[2]);
				} catch (RuntimeException e) {
					throw new Refused("请选择预约时段");
				}
				if (s.length != 3 || !s[0].equals(a[0]) || k < 0 || k >= times.length())
					throw new Refused("该时段不属于所选资源");
				if (day.isBefore(LocalDate.now())) throw new Refused("不能预约已过去的日期");
				if (activeBooking(a[2]) != null) throw new Refused("该时段已被预约");
				list("appointments").put(new JSONObject().put("ResId", newId("appointments", "ResId"))
						.put("ResourseId", a[0]).put("SlotId", a[2]).put("User_App_Name", u.getString("User_App_Name"))
						.put("Date", day.format(DAY) + " " + times.getString(k)).put("State", 1).put("IsCancel", 1));
				okMsg = "预约成功";
				return new JSONObject();
			}
			case "GetAppointmentList": {
				need(a, 1);
				JSONObject u = user(a[0]);
				JSONArray out = new JSONArray();
				for (JSONObject b : each("appointments")) {
					if (!b.getString("User_App_Name").equals(a[0])) continue;
					JSONObject res = find("resources", "ResourseId", b.getString("ResourseId"));
					out.put(new JSONObject().put("ResId", b.getString("ResId")).put("Date", b.getString("Date"))
							.put("ResourseName", res == null ? "" : res.getString("Resourse_Name"))
							.put("UserName", u.getString("User_Name")).put("State", b.getInt("State"))
							.put("IsCancel", b.getInt("IsCancel")));
				}
				return out;
			}
			case "CancelAppointment": {
				need(a, 1);
				JSONObject b = find("appointments", "ResId", a[0]);
				if (b == null) throw new Refused("预约不存在");
				if (b.getInt("State") == 0) throw new Refused("该预约已取消");
				b.put("State", 0).put("IsCancel", 0);
				okMsg = "预约已取消";
				return new JSONObject();
			}
			case "GetPayableByType":
				need(a, 3);
				return fees("payables", a, PAYABLE_FIELDS);
			case "GetPaidByType":
				need(a, 3);
				return fees("paid", a, PAID_FIELDS);
			default:
				throw new Refused("不支持的请求：" + cmd);
		}
	}

	// ---------------------------------------------------------------- data helpers

	private static void load() throws IOException, JSONException {
		JSONObject d;
		try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
			d = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
		db = d;
		for (JSONObject u : each("users")) {
			fillUser(u);
			JSONObject room = find("rooms", "Id", u.getString("Room_ID"));
			if ("1".equals(u.getString("IsCertified")) && room != null) placeUser(u, room);
		}
		// Starting bookings name a day relative to today and a slot number.
		for (JSONObject b : each("appointments")) {
			JSONObject res = find("resources", "ResourseId", b.getString("ResourseId"));
			LocalDate day = LocalDate.now().plusDays(b.getInt("dayOffset"));
			int k = b.getInt("slot");
			b.put("SlotId", slotId(b.getString("ResourseId"), day, k))
					.put("Date", day.format(DAY) + " " + res.getJSONArray("slots").getString(k));
		}
	}

	private static void fillUser(JSONObject u) throws JSONException {
		for (String f : USER_FIELDS) if (!u.has(f)) u.put(f, "");
	}

	/** Sets the user's place fields from a room and the community, district, city, province above it. */
	private static void placeUser(JSONObject u, JSONObject room) throws JSONException {
		JSONObject c = find("communities", "Id", room.getString("CommunityId"));
		JSONObject dis = find("districts", "DisCode", c.getString("DisCode"));
		JSONObject city = find("cities", "CityCode", dis.getString("CityCode"));
		JSONObject pro = find("provinces", "ProCode", city.getString("ProCode"));
		u.put("ProvinceId", pro.getString("ProCode")).put("Province", pro.getString("ProName"))
				.put("CityId", city.getString("CityCode")).put("City_Name", city.getString("CityName"))
				.put("DisId", dis.getString("DisCode")).put("City_District", dis.getString("DisName"))
				.put("Community_ID", c.getString("Id")).put("Community_Name", c.getString("Name"))
				.put("Room_ID", room.getString("Id")).put("Room_Name", room.getString("Code"));
	}

	private static JSONArray list(String name) throws JSONException {
		return db.getJSONArray(name);
	}

	private static java.util.List<JSONObject> each(String name) throws JSONException {
		JSONArray arr = list(name);
		java.util.List<JSONObject> out = new java.util.ArrayList<>();
		for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i));
		return out;
	}

	private static JSONObject find(String name, String key, String value) throws JSONException {
		for (JSONObject o : each(name)) if (o.has(key) && o.get(key).toString().equals(value)) return o;
		return null;
	}

	/** The rows of a list (those whose key equals value, or all when key is null), cut to some fields. */
	private static JSONArray select(String name, String key, String value, String... fields) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : each(name))
			if (key == null || o.optString(key).equals(value)) out.put(pick(o, fields));
		return out;
	}

	/** A copy of some fields of a row, "" for a field the row lacks. */
	private static JSONObject pick(JSONObject o, String... fields) throws JSONException {
		JSONObject out = new JSONObject();
		for (String f : fields) out.put(f, o.has(f) ? o.get(f) : "");
		return out;
	}

	private static JSONObject user(String account) throws Exception {
		JSONObject u = find("users", "User_App_Name", account);
		if (u == null) throw new Refused("用户不存在");
		return u;
	}

	private static JSONObject resource(String id) throws Exception {
		JSONObject r = find("resources", "ResourseId", id);
		if (r == null) throw new Refused("资源不存在");
		return r;
	}

	/** The room when it belongs to that community, else null. */
	private static JSONObject roomIn(String communityId, String roomId) throws JSONException {
		JSONObject room = find("rooms", "Id", roomId);
		return room != null && room.getString("CommunityId").equals(communityId) ? room : null;
	}

	/** The repairs or renovations of a room of a community, with the room's name as RoomNo. */
	private static JSONArray roomRecords(String name, String communityId, String roomId, String[] fields)
			throws JSONException {
		JSONObject room = roomIn(communityId, roomId);
		JSONArray out = new JSONArray();
		if (room == null) return out;
		for (JSONObject r : each(name))
			if (r.getString("Room_ID").equals(roomId)) out.put(pick(r, fields).put("RoomNo", room.getString("Code")));
		return out;
	}

	/** Fees due or paid of a room of a community, of one type (args: community, room, type). */
	private static JSONArray fees(String name, String[] a, String[] fields) throws JSONException {
		JSONArray out = new JSONArray();
		if (roomIn(a[0], a[1]) == null) return out;
		for (JSONObject f : each(name))
			if (f.getString("Room_ID").equals(a[1]) && f.getString("Type").equals(a[2].trim())) out.put(pick(f, fields));
		return out;
	}

	/** Removes a record by id; when pendingOnly, only one still in State 0 (not yet handled). */
	private static void remove(String name, String key, String id, boolean pendingOnly) throws Exception {
		JSONArray arr = list(name);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			if (!o.getString(key).equals(id)) continue;
			if (pendingOnly && o.getInt("State") != 0) throw new Refused("该申请已受理，不能删除");
			arr.remove(i);
			okMsg = "删除成功";
			return;
		}
		throw new Refused("记录不存在");
	}

	private static String newId(String name, String key) throws JSONException {
		int max = 0;
		for (JSONObject o : each(name)) {
			try {
				max = Math.max(max, Integer.parseInt(o.getString(key)));
			} catch (NumberFormatException ignored) {
			}
		}
		return String.valueOf(max + 1);
	}

	/** A resource's time slots on a day: Id (resource-yyyyMMdd-n), Time, IsReserve 0 free / 1 taken. */
	private static JSONArray slots(JSONObject res, LocalDate day) throws JSONException {
		JSONArray times = res.getJSONArray("slots");
		JSONArray out = new JSONArray();
		for (int k = 0; k < times.length(); k++) {
			String id = slotId(res.getString("ResourseId"), day, k);
			out.put(new JSONObject().put("Id", id).put("Time", times.getString(k))
					.put("IsReserve", activeBooking(id) == null ? 0 : 1));
		}
		return out;
	}

	private static String slotId(String resourceId, LocalDate day, int k) {
		return resourceId + "-" + day.format(SLOT_DAY) + "-" + k;
	}

	private static JSONObject activeBooking(String slotId) throws JSONException {
		for (JSONObject b : each("appointments"))
			if (b.getString("SlotId").equals(slotId) && b.getInt("State") == 1) return b;
		return null;
	}

	/** yyyy-M-d as a comparable number, or -1 when it is no date. */
	private static int dayNumber(String s) {
		String[] p = s.trim().split("-");
		try {
			return p.length == 3 ? LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
					Integer.parseInt(p[2])).getDayOfYear() + 1000 * Integer.parseInt(p[0]) : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static void need(String[] a, int n) throws Refused {
		if (a.length < n) throw new Refused("请求参数不完整");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
