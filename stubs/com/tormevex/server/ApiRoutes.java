// Stands in for the app's HTTP APIs, which can't be had: the answers of ApiServer, one method per API.
package com.tormevex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormevex.server.ApiServer.Req;
import com.tormevex.server.ApiServer.Resp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The answers, computed from the request, the data files and what earlier requests stored.
 * JSON field names are those of the app's beans.
 */
class ApiRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern AUDIO = Pattern.compile("/(listen|follow|radio)/(\\d+)\\.mp3");
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");

    private final ApiServer server;
    private final Map<String, Function<Req, Resp>> routes = new HashMap<>();
    private final JsonObject update;
    private final List<JsonObject> listenCategories, menus, listens, questions, readCategories, articles, radios, seedComments, tataEntries, books, baikes, hots;
    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private final Map<String, String[]> dict = new HashMap<>();
    private final List<String> lines;
    private final byte[] audio, image;

    ApiRoutes(ApiServer server) throws IOException {
        this.server = server;
        update = server.readJson("update.json").getAsJsonObject();
        JsonObject listen = server.readJson("listen.json").getAsJsonObject();
        listenCategories = objects(listen.get("categories"));
        menus = objects(listen.get("menus"));
        listens = objects(listen.get("articles"));
        questions = objects(listen.get("questions"));
        JsonObject read = server.readJson("read.json").getAsJsonObject();
        readCategories = objects(read.get("categories"));
        articles = toMillis(objects(read.get("articles")), "date");
        radios = toMillis(objects(server.readJson("radio.json")), "createTime");
        seedComments = toMillis(objects(server.readJson("comments.json")), "createTime");
        JsonObject tata = server.readJson("tata.json").getAsJsonObject();
        tataEntries = objects(tata.get("entries"));
        books = objects(tata.get("books"));
        baikes = objects(tata.get("baikes"));
        hots = objects(tata.get("hots"));
        kinds.put("listen", listens);
        kinds.put("read", articles);
        kinds.put("book", books);
        kinds.put("baike", baikes);
        kinds.put("radio", radios);
        kinds.put("listenmenu", menus);
        kinds.put("tatamenu", objects(tata.get("collections")));
        for (String line : Files.readAllLines(server.data.resolve("dict.txt"))) {
            String[] f = line.split("\\|", 3);
            if (f.length == 3 && !line.startsWith("#")) {
                dict.put(f[0].trim().toLowerCase(Locale.ROOT), new String[]{f[1].trim(), f[2].trim()});
            }
        }
        lines = Files.readAllLines(server.data.resolve("lines.txt")).stream().filter(s -> !s.isBlank()).collect(Collectors.toList());
        audio = Files.readAllBytes(server.data.resolve("audio.mp3"));
        image = Files.readAllBytes(server.data.resolve("image.png"));

        String api = "api.example/api/api.s#", reader = "reader.example/api/api.s#", radio = "api.radio.example/appapi/api.s#";
        routes.put(api + "ListenRadioAppUpdateHandler", this::appUpdate);
        routes.put("k.example/ireader/module.s#feed/feed_main_insert", this::feed);
        routes.put("api.example/api/bind.s#user/binduser", this::bindUser);
        routes.put("api.example/service/api.s#QueryCommentHandler", this::comments);
        routes.put("api.example/service/api.s#AddCommentHandler", this::addComment);
        routes.put("api.example/service/api.s#QueryCommentSummaryHandler", this::commentSummary);
        routes.put("api.example/service/api.s#PointCommentHandler", this::pointComment);
        routes.put("dict.youdao.com/jsonresult#", this::lookUp);
        routes.put("dict.youdao.com/dictvoice#", this::voice);
        routes.put("fanyi.youdao.com/openapi.do#", this::translate);
        routes.put(reader + "QueryReadCategoryHandler", r -> list(r, map(readCategories, c -> pick(c, "name")), 50));
        routes.put(reader + "QueryReadDailyActicleHandler", r -> readList(r, false, a -> true, 5));
        routes.put(reader + "QueryReadMenuHandler", r -> readList(r, false, a -> str(a, "category").equals(r.get("channel")), 20));
        routes.put(reader + "QueryReadActicleByKeywordHandler", this::search);
        routes.put(reader + "QueryReadDetailActicleHandler", r -> byId(articles, r.getLong("id", -1), a -> article(a, true)));
        routes.put(api + "QueryListenCategoryIndexHandler", r -> list(r, map(listenCategories, c -> pick(c, "category", "title")), 50));
        routes.put(api + "QueryListenMenuHandler", r -> list(r, map(filter(menus, m -> str(m, "category").equals(r.get("category"))),
                m -> pick(m, "id", "menuName")), 50));
        routes.put(api + "QueryListenActicleByMenuHandler", r -> list(r, map(sorted(filter(listens, a -> num(a, "menuId") == r.getLong("menuId", -1)),
                Comparator.comparingLong(a -> num(a, "id"))), this::listen), 100));
        routes.put(api + "QueryListenActicleHandler", r -> byId(listens, r.getLong("id", -1), this::listen));
        routes.put(api + "QueryListenQuestionHandler", r -> list(r, map(filter(questions, q -> num(q, "acticleId") == r.getLong("id", -1)),
                q -> pick(q, "id", "title", "options", "answer")), 50));
        routes.put(radio + "QueryListenMenuHandler", r -> list(r, map(filter(radios, x -> str(x, "category").equals(r.get("category"))),
                this::radio), 50));
        routes.put(radio + "QueryRadioIndexHandler", this::radioIndex);
        routes.put(api + "QueryTataActicleByMenuHandler", r -> list(r, map(filter(tataEntries, e -> num(e, "menuId") == r.getLong("menuId", -1)),
                this::tataEntry), 100));
        routes.put(api + "QueryListenTopHandler", this::listenTop);
        routes.put(api + "QueryListenMenuByKeywordHandler", this::menuSearch);
        routes.put(api + "QueryBookDetailHandler", r -> byId(books, r.getLong("id", -1), b -> pick(b, "id", "title", "content")));
        routes.put(api + "QueryBaikeDetailHandler", r -> byId(baikes, r.getLong("id", -1), b -> pick(b, "id", "title", "type", "content")));
    }

    Resp route(Req r) {
        String handler = !r.get("h").isEmpty() ? r.get("h") : r.get("module").isEmpty() ? "" : r.get("module") + "/" + r.get("viewid");
        Function<Req, Resp> f = routes.get(r.host() + r.path() + "#" + handler);
        if (f != null) {
            return f.apply(r);
        }
        Matcher m = AUDIO.matcher(r.path());
        if (r.host().equals("audio.example") && m.matches()) {
            List<JsonObject> of = m.group(1).equals("radio") ? radios : listens;
            boolean known = !filter(of, o -> num(o, "id") == Long.parseLong(m.group(2))).isEmpty();
            return known ? new Resp(200, "audio/mpeg", audio) : Resp.fail(404, "no such audio: " + r.path());
        }
        if (r.host().equals("downloads.example") && r.path().endsWith(".apk")) {
            return new Resp(200, "application/vnd.android.package-archive", apk(r.path()));
        }
        if (r.host().equals("img.example") || r.path().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif)")) {
            return new Resp(200, "image/png", image);
        }
        return Resp.fail(404, "no such API: " + r.host() + r.path() + (handler.isEmpty() ? "" : " " + handler));
    }

    /** A package file of the app the path names: a zip holding its name. */
    private static byte[] apk(String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/app.txt"));
            zip.write(path.substring(path.lastIndexOf('/') + 1).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bytes.toByteArray();
    }

    // --- settings: update, feedback, user ---

    private Resp appUpdate(Req r) {
        JsonObject o = ok();
        update.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return Resp.json(o);
    }

    private synchronized Resp feed(Req r) {
        if (r.get("content").isEmpty()) {
            return Resp.fail(400, "content is empty");
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("id", server.storedObjects("feed").size() + 1);
        feed.addProperty("content", r.get("content"));
        feed.addProperty("aid", r.get("aid"));
        feed.addProperty("imei", r.get("imei"));
        feed.addProperty("createTime", System.currentTimeMillis());
        server.save("feed", feed);
        return one(pick(feed, "id", "content"));
    }

    /** The user of the device (aid and imei), made on the first call; its line is today's. */
    private synchronized Resp bindUser(Req r) {
        List<JsonObject> users = server.storedObjects("user");
        JsonObject user = filter(users, u -> str(u, "aid").equals(r.get("aid")) && str(u, "imei").equals(r.get("imei")))
                .stream().findFirst().orElse(null);
        if (user == null) {
            user = new JsonObject();
            String qcode;
            for (int n = users.size(); ; n++) {
                String code = String.valueOf(100000 + Math.floorMod((r.get("aid") + "|" + r.get("imei") + "|" + n).hashCode(), 900000));
                if (filter(users, u -> str(u, "qcode").equals(code)).isEmpty()) {
                    qcode = code;
                    break;
                }
            }
            user.addProperty("qcode", qcode);
            user.addProperty("userName", "听友" + (users.size() + 1));
            user.addProperty("aid", r.get("aid"));
            user.addProperty("imei", r.get("imei"));
            server.save("user", user);
        }
        if (!r.get("userName").isEmpty()) {
            user.addProperty("userName", r.get("userName"));
        }
        user.addProperty("line", lines.get(Math.floorMod(LocalDate.now().toEpochDay(), lines.size())));
        return one(pick(user, "qcode", "line", "userName"));
    }

    // --- comments ---

    private List<JsonObject> allComments() {
        List<JsonObject> all = new ArrayList<>(seedComments);
        all.addAll(server.storedObjects("comment"));
        return all;
    }

    /** The comments on the target under the source (none for the plain comment screen). */
    private List<JsonObject> commentsOn(Req r, List<JsonObject> all) {
        return filter(all, c -> num(c, "targetId") == r.getLong("targetId", -1) && str(c, "source").equals(r.get("source")));
    }

    private Resp comments(Req r) {
        List<JsonObject> all = allComments();
        List<JsonObject> of = sorted(commentsOn(r, all),
                Comparator.comparingLong((JsonObject c) -> num(c, "createTime")).thenComparingLong(c -> num(c, "id")).reversed());
        return list(r, map(of, c -> comment(c, all)), 20);
    }

    /** Stores the comment as sent; the app may leave out any field. */
    private synchronized Resp addComment(Req r) {
        List<JsonObject> all = allComments();
        JsonObject c = new JsonObject();
        c.addProperty("id", all.stream().mapToLong(o -> num(o, "id")).max().orElse(0) + 1);
        c.addProperty("targetId", r.getLong("targetId", 0));
        c.addProperty("content", r.get("content"));
        c.addProperty("userName", r.get("userName").isEmpty() ? "匿名用户" : r.get("userName"));
        c.addProperty("parentId", r.getLong("parentId", 0));
        for (String field : new String[]{"targetName", "photoUrl", "aid", "imei", "source"}) {
            if (!r.get(field).isEmpty()) {
                c.addProperty(field, r.get(field));
            }
        }
        c.addProperty("createTime", System.currentTimeMillis());
        server.save("comment", c);
        all.add(c);
        return one(comment(c, all));
    }

    private Resp commentSummary(Req r) {
        JsonObject summary = new JsonObject();
        summary.addProperty("commentnum", commentsOn(r, allComments()).size());
        return one(summary);
    }

    /** Type 1 likes the comment, type 0 takes a like back. */
    private synchronized Resp pointComment(Req r) {
        JsonObject c = filter(allComments(), o -> num(o, "id") == r.getLong("id", -1)).stream().findFirst().orElse(null);
        if (c == null) {
            return Resp.fail(404, "no comment with id " + r.get("id"));
        }
        c.addProperty("likeCount", Math.max(0, num(c, "likeCount") + (r.getLong("type", 1) == 1 ? 1 : -1)));
        return one(pick(c, "id", "likeCount"));
    }

    /** A comment as the app reads it; replyContent is the content of the comment it answers, pageid its target. */
    private static JsonObject comment(JsonObject c, List<JsonObject> all) {
        JsonObject o = pick(c, "id", "content", "photoUrl", "targetName", "userName", "createTime", "imglist");
        o.addProperty("pageid", num(c, "targetId"));
        for (String n : new String[]{"type", "status", "parentId", "likeCount"}) {
            o.addProperty(n, num(c, n));
        }
        filter(all, p -> num(c, "parentId") > 0 && num(p, "id") == num(c, "parentId"))
                .forEach(p -> o.addProperty("replyContent", str(p, "content")));
        return o;
    }

    // --- dictionary, voice, translation ---

    private Resp lookUp(Req r) {
        // Only the words in dict.txt are found, and any other word gets code 404 in the JSON body.
        // The Youdao dictionary covers a general English vocabulary.
        String word = r.get("q").toLowerCase(Locale.ROOT);
        String[] entry = dict.get(word);
        JsonObject o = new JsonObject();
        o.addProperty("code", entry == null ? 404 : 200);
        o.addProperty("word", word);
        if (entry == null) {
            o.addProperty("msg", "not in the dictionary: " + word);
        } else {
            o.addProperty("spell", entry[0]);
            o.addProperty("mean", entry[1]);
            o.addProperty("speakResourceUrl", "http://dict.youdao.com/dictvoice?audio=" + URLEncoder.encode(word, StandardCharsets.UTF_8));
        }
        return Resp.json(o);
    }

    /**
     * Every word found in dict.txt gets the same audio.mp3 bytes, and any other word gets a 404.
     * Youdao's dictvoice service instead returns the spoken pronunciation of the word it is asked
     * for.
     */
    private Resp voice(Req r) {
        return dict.containsKey(r.get("audio").toLowerCase(Locale.ROOT)) ? new Resp(200, "audio/mpeg", audio)
                : Resp.fail(404, "no voice for: " + r.get("audio"));
    }

    /** Word by word: each word of the dictionary becomes its first meaning, the rest stays. */
    private Resp translate(Req r) {
        String line = r.get("q");
        Matcher m = WORD.matcher(line);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String[] entry = dict.get(m.group().toLowerCase(Locale.ROOT));
            String meaning = entry == null ? m.group() : entry[1].split("；")[0];
            m.appendReplacement(sb, Matcher.quoteReplacement(meaning));
        }
        m.appendTail(sb);
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", line.isEmpty() ? 20 : 0);
        o.addProperty("query", line);
        JsonArray translation = new JsonArray();
        translation.add(sb.toString());
        o.add("translation", translation);
        return Resp.json(o);
    }

    // --- reading, listening, radio ---

    private Resp readList(Req r, boolean withContent, Predicate<JsonObject> which, int size) {
        List<JsonObject> of = sorted(filter(articles, which),
                Comparator.comparingLong((JsonObject a) -> num(a, "date")).thenComparingLong(a -> num(a, "id")).reversed());
        return list(r, map(of, a -> article(a, withContent)), size);
    }

    private Resp search(Req r) {
        String k = r.get("k").toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return Resp.fail(400, "k is empty");
        }
        return readList(r, true, a -> (str(a, "title") + " " + str(a, "content").replaceAll("<[^>]*>", " "))
                .toLowerCase(Locale.ROOT).contains(k), 20);
    }

    private static JsonObject article(JsonObject a, boolean withContent) {
        JsonObject o = withContent ? pick(a, "id", "title", "subtitle", "category", "date", "content")
                : pick(a, "id", "title", "subtitle", "category", "date");
        o.addProperty("url", "http://reader.example/article/" + num(a, "id") + ".html");
        o.addProperty("imageUrl", "http://img.example/read/" + num(a, "id") + ".png");
        return o;
    }

    private JsonObject listen(JsonObject a) {
        long id = num(a, "id");
        JsonObject o = pick(a, "id", "title", "content", "menuId", "mp3TimeComsume");
        o.addProperty("imgUrl", "http://img.example/listen/" + id + ".png");
        o.addProperty("mp3path", "http://audio.example/listen/" + id + ".mp3");
        if (a.has("follow") && a.get("follow").getAsBoolean()) {
            o.addProperty("followReadUrl", "http://audio.example/follow/" + id + ".mp3");
        }
        return o;
    }

    /** An entry of a collection or of the top page: its target (of the kind its type names) and what is shown of it. */
    private JsonObject tataEntry(JsonObject e) {
        long id = num(e, "id");
        String type = str(e, "type");
        JsonObject src = filter(kinds.get(type), o -> num(o, "id") == id).get(0);
        JsonObject target = type.equals("listen") ? listen(src) : type.equals("read") ? article(src, false)
                : type.equals("radio") ? radio(src) : type.equals("listenmenu") ? pick(src, "id", "menuName") : src;
        JsonObject o = pick(target, "id", "title", "subtitle", "imgUrl", "typeName", "viewTimes");
        if (!o.has("title")) {
            o.addProperty("title", str(target, "name") + str(target, "menuName"));
        }
        o.addProperty("type", type);
        o.add("target", target);
        return o;
    }

    /** The top listen page: the listen categories for the grid; the hot entries, a label row (id -1) before each category of them. */
    private Resp listenTop(Req r) {
        JsonArray tops = new JsonArray(), hotRows = new JsonArray();
        for (JsonObject c : listenCategories) {
            JsonObject top = pick(c, "title");
            top.addProperty("id", tops.size() + 1);
            tops.add(top);
        }
        String category = null;
        for (JsonObject h : hots) {
            if (!str(h, "category").equals(category)) {
                category = str(h, "category");
                JsonObject label = new JsonObject();
                label.addProperty("id", -1);
                label.addProperty("title", category);
                hotRows.add(label);
            }
            hotRows.add(tataEntry(h));
        }
        JsonObject data = new JsonObject();
        data.add("tops", tops);
        data.add("hots", hotRows);
        return one(data);
    }

    private Resp menuSearch(Req r) {
        String k = r.get("k").toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return Resp.fail(400, "k is empty");
        }
        return list(r, map(filter(menus, m -> str(m, "menuName").toLowerCase(Locale.ROOT).contains(k)), m -> pick(m, "id", "menuName")), 50);
    }

    private JsonObject radio(JsonObject x) {
        JsonObject o = pick(x, "id", "name", "remark", "category", "createTime");
        o.addProperty("imgUrl", "http://img.example/radio/" + num(x, "id") + ".png");
        o.addProperty("playUrl", "http://audio.example/radio/" + num(x, "id") + ".mp3");
        return o;
    }

    /** All radios, grouped by category in the order of the data; audit=yyyyMMdd leaves out radios added after that day. */
    private Resp radioIndex(Req r) {
        long until = Long.MAX_VALUE;
        if (r.get("audit").matches("\\d{8}")) {
            until = LocalDate.parse(r.get("audit"), DateTimeFormatter.BASIC_ISO_DATE).plusDays(1)
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        long end = until;
        List<String> order = radios.stream().map(x -> str(x, "category")).distinct().collect(Collectors.toList());
        List<JsonObject> of = sorted(filter(radios, x -> num(x, "createTime") < end),
                Comparator.comparingInt((JsonObject x) -> order.indexOf(str(x, "category"))).thenComparingLong(x -> num(x, "id")));
        return list(r, map(of, this::radio), 50);
    }

    // --- helpers ---

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "ok");
        return o;
    }

    private static Resp one(JsonObject data) {
        JsonObject o = ok();
        o.add("data", data);
        return Resp.json(o);
    }

    private static Resp byId(List<JsonObject> items, long id, Function<JsonObject, JsonObject> view) {
        return filter(items, o -> num(o, "id") == id).stream().findFirst().map(o -> one(view.apply(o)))
                .orElseGet(() -> Resp.fail(404, "no item with id " + id));
    }

    /** The page of items from "from" (default 0), "size" of them (default given). */
    private static Resp list(Req r, List<JsonObject> items, int defaultSize) {
        long from = Math.max(0, r.getLong("from", 0));
        long size = r.getLong("size", defaultSize);
        JsonArray datas = new JsonArray();
        items.stream().skip(from).limit(size < 0 ? defaultSize : size).forEach(datas::add);
        JsonObject o = ok();
        o.add("datas", datas);
        return Resp.json(o);
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        array.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** Turns the "yyyy-MM-dd[ HH:mm]" field into milliseconds. */
    private static List<JsonObject> toMillis(List<JsonObject> items, String field) {
        for (JsonObject o : items) {
            String s = str(o, field);
            o.addProperty(field, LocalDateTime.parse(s.length() == 10 ? s + " 00:00" : s, TIME)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        return items;
    }

    private static JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            if (src.has(n) && !src.get(n).isJsonNull()) {
                o.add(n, src.get(n));
            }
        }
        return o;
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> c) {
        items.sort(c);
        return items;
    }

    private static List<JsonObject> map(List<JsonObject> items, Function<JsonObject, JsonObject> f) {
        return items.stream().map(f).collect(Collectors.toList());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static long num(JsonObject o, String name) {
        try {
            return o.has(name) ? o.get(name).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
