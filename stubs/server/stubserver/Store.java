// Server replacement for the app's server, which is not here: the in-memory store, seeded from
// stubs/server/seed.json. Every table is a list of JSON rows; handlers change them in place.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	/** One browser-like session: who signed in, and the captcha last drawn for it. */
	static final class Session {
		String memberId;
		String captcha;
	}

	final JSONObject db;
	final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Captchas drawn lately and not used yet, for requests that come without their session. */
	final Map<String, Long> openCaptchas = new LinkedHashMap<String, Long>();
	/** Short-message codes made by phonemessagesend.do, by mobile number. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Uploaded files and drawn pictures, by path relative to the root. */
	final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
	private final Map<String, String> areaNames = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int seq = 1000;

	Store(String seedText, String root) {
		db = JSON.parseObject(seedText.replace("{root}", root));
		for (Object p : db.getJSONArray("areas")) {
			JSONObject prov = (JSONObject) p;
			areaNames.put(prov.getString("areaId"), prov.getString("areaName"));
			for (Object c : prov.getJSONArray("cities")) {
				JSONObject city = (JSONObject) c;
				areaNames.put(city.getString("areaId"), city.getString("areaName"));
				for (Object o : city.getJSONArray("counties")) {
					JSONObject county = (JSONObject) o;
					areaNames.put(county.getString("areaId"), county.getString("areaName"));
				}
			}
		}
	}

	/** The rows of a table (made empty when the seed has none). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	List<JSONObject> t(String table) {
		JSONArray a = db.getJSONArray(table);
		if (a == null) {
			a = new JSONArray();
			db.put(table, a);
		}
		return (List) a;
	}

	JSONObject find(String table, String key, String value) {
		if (value == null || value.isEmpty()) return null;
		for (JSONObject row : t(table)) {
			if (value.equals(row.getString(key))) return row;
		}
		return null;
	}

	List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : t(table)) {
			if (value != null && value.equals(row.getString(key))) out.add(row);
		}
		return out;
	}

	JSONObject add(String table, String idKey, JSONObject row) {
		row.put(idKey, id());
		t(table).add(row);
		return row;
	}

	synchronized String id() {
		return String.valueOf(++seq);
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	String token() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	JSONObject dict() {
		return db.getJSONObject("dict");
	}

	/** Name of a code in one of the dictionaries (activity_type_list, ...), or "". */
	String dictName(String list, String code) {
		JSONObject item = dictItem(list, code);
		return item == null ? "" : item.getString("name");
	}

	JSONObject dictItem(String list, String code) {
		JSONArray a = dict().getJSONArray(list);
		if (a == null || code == null) return null;
		for (Object o : a) {
			JSONObject item = (JSONObject) o;
			if (code.equals(item.getString("code"))) return item;
		}
		return null;
	}

	String areaName(String id) {
		String n = id == null ? null : areaNames.get(id);
		return n == null ? "" : n;
	}

	/** Remembers a drawn captcha; only the last few stay open. */
	void openCaptcha(String code) {
		openCaptchas.remove(code);
		openCaptchas.put(code, System.currentTimeMillis());
		while (openCaptchas.size() > 20) {
			openCaptchas.remove(openCaptchas.keySet().iterator().next());
		}
	}
}
