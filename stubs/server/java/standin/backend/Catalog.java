/*
 * Stand-in for the app's content backend (the data side): every answer of inc/apijson.php is computed
 * here from stubs/server/data.json. Relative paths in the data ("/files/..", "/media/..") become absolute
 * URLs on the host the request came in on, so the file names no host.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the data file once and indexes types, videos and channels by id. Each query method then
 * builds new JSON from that data; only user returns a data object itself. Lists are ordered by
 * sorted on an integer field, which must be present in every entry, and relative paths get the
 * caller's base through abs. Times come from the current clock: vod_time is days_ago days before
 * today, and programme times are minute offsets from the start of the current hour. With page_size
 * 10 and pg "2", videoList returns hits 10 to 19, newest first, with ties going to the higher
 * vod_id.
 */
class Catalog {

    private final JsonObject data;
    private final Map<String, JsonObject> types = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> videos = new HashMap<String, JsonObject>();
    private final Map<String, JsonObject> channels = new HashMap<String, JsonObject>();

    Catalog(String file) throws Exception {
        Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8);
        try {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : data.getAsJsonArray("types")) {
            types.put(str(e, "t_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(str(e, "vod_id"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            channels.put(str(e, "id"), e.getAsJsonObject());
        }
    }

    /** The user with this name and password, or null. */
    JsonObject user(String name, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean enabled = !u.has("enabled") || u.get("enabled").getAsBoolean();
            if (enabled && str(u, "u_name").equals(name) && str(u, "u_password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** ac=type: the top-level types by sort, each with its sub-types as cs. */
    JsonArray typeTree(String base) {
        JsonArray out = new JsonArray();
        for (JsonObject top : sorted(children("0"), "sort")) {
            JsonArray cs = new JsonArray();
            for (JsonObject c : sorted(children(str(top, "t_id")), "sort")) {
                cs.add(typeEntry(c, base));
            }
            JsonObject o = typeEntry(top, base);
            o.add("cs", cs);
            out.add(o);
        }
        return out;
    }

    /** ac=videolist: filter by t (type or parent type) and wd (name or initials), newest first, one page. */
    JsonObject videoList(String t, String pg, String wd, String base) {
        String word = wd == null ? "" : wd.trim().toUpperCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject v : videos.values()) {
            if (t != null && !t.isEmpty() && !t.equals(str(v, "type_id")) && !t.equals(typePid(v))) {
                continue;
            }
            if (!word.isEmpty() && !str(v, "vod_name").toUpperCase(Locale.ROOT).contains(word)
                    && !str(v, "initials").toUpperCase(Locale.ROOT).contains(word)) {
                continue;
            }
            hits.add(v);
        }
        final Map<JsonObject, String> times = new HashMap<JsonObject, String>();
        for (JsonObject v : hits) {
            times.put(v, vodTime(v));
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = times.get(b).compareTo(times.get(a));
                return c != 0 ? c : Integer.compare(num(b, "vod_id"), num(a, "vod_id"));
            }
        });
        int size = data.getAsJsonObject("settings").get("page_size").getAsInt();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pg.trim()));
        } catch (Exception e) {
            // missing or invalid pg means the first page
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < hits.size() && i < page * size; i++) {
            list.add(video(hits.get(i), base));
        }
        return listOf(list);
    }

    /** ac=detail: the videos named by the comma-separated ids, in that order. */
    JsonObject detail(String ids, String base) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject v = videos.get(id.trim());
                if (v != null) {
                    list.add(video(v, base));
                }
            }
        }
        return listOf(list);
    }

    /** ac=version: the current release, or the next one with the given is_online; down_url without scheme, so the client fetches it over http. */
    JsonObject version(String host, String nextOnline) {
        JsonObject r = data.getAsJsonObject(nextOnline == null ? "release" : "next_release");
        JsonObject o = new JsonObject();
        o.addProperty("version", str(r, "version"));
        o.addProperty("is_online", nextOnline == null ? str(r, "is_online") : nextOnline);
        o.addProperty("down_url", host + str(r, "down_url"));
        return o;
    }

    /** /api/v1/home/index: background, logo, hot videos by rank and the menus. */
    JsonObject home(String base) {
        JsonObject h = data.getAsJsonObject("home");
        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonObject v : videos.values()) {
            if (v.has("hot_rank")) {
                hot.add(v);
            }
        }
        JsonArray hots = new JsonArray();
        int limit = data.getAsJsonObject("settings").get("hots_limit").getAsInt();
        for (JsonObject v : sorted(hot, "hot_rank")) {
            if (hots.size() == limit) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(v, "vod_id"));
            o.addProperty("name", str(v, "vod_name"));
            o.addProperty("image", str(v, "hot_image"));
            o.addProperty("total_episode", v.getAsJsonArray("episodes").size());
            hots.add(o);
        }
        JsonArray menus = new JsonArray();
        List<JsonObject> ms = new ArrayList<JsonObject>();
        for (JsonElement e : h.getAsJsonArray("menus")) {
            ms.add(e.getAsJsonObject());
        }
        for (JsonObject m : sorted(ms, "sort")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(m, "name"));
            o.addProperty("image", abs(base, str(m, "image")));
            o.addProperty("type", str(m, "type"));
            o.addProperty("url", str(m, "url"));
            JsonElement app = m.get("app");
            o.add("app", app == null || app.isJsonNull() ? JsonNull.INSTANCE : app.deepCopy());
            menus.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("background", abs(base, str(h, "background")));
        o.addProperty("logo", abs(base, str(h, "logo")));
        o.add("hots", hots);
        o.add("menus", menus);
        return o;
    }

    /** /api/v1/live: every channel once, by number. */
    JsonObject liveList(String base) {
        JsonArray list = new JsonArray();
        for (JsonObject c : sorted(new ArrayList<JsonObject>(channels.values()), "number")) {
            list.add(channel(c, base));
        }
        return listOf(list);
    }

    /** /api/v1/live/{id}: the channel with its programmes, timed around the current hour; null if unknown. */
    JsonObject liveOne(String id, String base) {
        JsonObject c = channels.get(id);
        if (c == null) {
            return null;
        }
        long hour = now().truncatedTo(ChronoUnit.HOURS).toEpochSecond();
        JsonArray epg = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("programs")) {
            JsonArray p = e.getAsJsonArray();
            long start = hour + p.get(1).getAsLong() * 60;
            JsonObject o = new JsonObject();
            o.addProperty("title", p.get(0).getAsString());
            o.addProperty("starttime", String.valueOf(start));
            o.addProperty("endtime", String.valueOf(start + p.get(2).getAsLong() * 60));
            epg.add(o);
        }
        JsonObject o = channel(c, base);
        o.add("epg", epg);
        return o;
    }

    /** /api/v1/channel: the groups by sort, each with its channels by number. */
    JsonObject channelGroups(String base) {
        List<JsonObject> gs = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("channel_groups")) {
            gs.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : sorted(gs, "sort")) {
            List<JsonObject> members = new ArrayList<JsonObject>();
            for (JsonElement id : g.getAsJsonArray("channel_ids")) {
                JsonObject c = channels.get(id.getAsString());
                if (c != null && !members.contains(c)) {
                    members.add(c);
                }
            }
            JsonArray lives = new JsonArray();
            for (JsonObject c : sorted(members, "number")) {
                lives.add(channel(c, base));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(g, "id"));
            o.addProperty("name", str(g, "name"));
            o.add("lives", lives);
            list.add(o);
        }
        return listOf(list);
    }

    /** /api/v1/advert: the notices by slot, at most two. */
    JsonObject notices() {
        List<JsonObject> ns = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            ns.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : sorted(ns, "slot")) {
            if (list.size() == 2) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", num(n, "id"));
            o.addProperty("content", str(n, "content"));
            list.add(o);
        }
        return listOf(list);
    }

    private JsonObject video(JsonObject v, String base) {
        StringBuilder play = new StringBuilder();
        for (JsonElement e : v.getAsJsonArray("episodes")) {
            JsonArray ep = e.getAsJsonArray();
            if (play.length() > 0) {
                play.append('#');
            }
            play.append(ep.get(0).getAsString()).append('$').append(abs(base, ep.get(1).getAsString()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("vod_id", str(v, "vod_id"));
        o.addProperty("vod_name", str(v, "vod_name"));
        o.addProperty("vod_pic", abs(base, str(v, "vod_pic")));
        o.addProperty("vod_actor", str(v, "vod_actor"));
        o.addProperty("vod_director", str(v, "vod_director"));
        o.addProperty("vod_content", str(v, "vod_content"));
        o.addProperty("vod_year", str(v, "vod_year"));
        o.addProperty("vod_area", str(v, "vod_area"));
        o.addProperty("vod_points_play", v.has("vod_points_play") ? str(v, "vod_points_play") : "0");
        o.addProperty("vod_play_url", play.toString());
        o.addProperty("vod_time", vodTime(v));
        o.addProperty("type_id", str(v, "type_id"));
        o.addProperty("type_pid", typePid(v));
        return o;
    }

    private JsonObject channel(JsonObject c, String base) {
        JsonArray sources = new JsonArray();
        for (JsonElement s : c.getAsJsonArray("sources")) {
            sources.add(abs(base, s.getAsString()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("number", num(c, "number"));
        o.add("sources", sources);
        o.addProperty("review", abs(base, str(c, "review")));
        return o;
    }

    private JsonObject typeEntry(JsonObject t, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("t_id", str(t, "t_id"));
        o.addProperty("t_name", str(t, "t_name"));
        o.addProperty("pic", abs(base, str(t, "pic")));
        return o;
    }

    private List<JsonObject> children(String pid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("types")) {
            if (str(e, "t_pid").equals(pid)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private String typePid(JsonObject v) {
        JsonObject t = types.get(str(v, "type_id"));
        return t == null ? "0" : str(t, "t_pid");
    }

    /** "yyyy-MM-dd HH:mm:ss", days_ago days before today at the given time of day. */
    private static String vodTime(JsonObject v) {
        return now().toLocalDate().minusDays(v.get("days_ago").getAsLong()) + " " + str(v, "at");
    }

    /** The app's clock: System.currentTimeMillis as the calling code sees it (Robolectric's when run there). */
    private static ZonedDateTime now() {
        return Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault());
    }

    private static List<JsonObject> sorted(List<JsonObject> in, final String key) {
        List<JsonObject> out = new ArrayList<JsonObject>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(a, key), num(b, key));
            }
        });
        return out;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static String abs(String base, String path) {
        return path.startsWith("/") ? base + path : path;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }
}
