// Stand-in for the app's backend server: the API, info and comment hosts, served on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

/**
 * A small HTTP server on a free port of 127.0.0.1 that answers the paths the app's scenes call
 * (POST with a url-encoded form, or GET with a query), in the shapes their parsers read:
 * main API {"result","returnCode","returnMsg","data"}, info API {"retCode","retInfo","jData"} and
 * comment API {"errCode","data"}. Games, accounts, roles and news come from a JSON data file;
 * what clients send (logins, games, bound accounts, role flags, messages, settings, avatars,
 * comments, sign-ins, uploaded files, moments with their likes and comments, remarks, home page
 * visits, groups made by users, app friends) is kept in memory, and every answer is built from both.
 * Uploaded files (and a small picture for each avatar and function button of the data file) are
 * served back by GET at /file/... on this server. A request whose token is not the user's current
 * one gets returnCode -30002 (login expired); a path this server does not know gets code -1 in its
 * API's form.
 */
public class BackendServer {
    private static final int EXPIRED = -30002;
    private static final int PAGE_SIZE = 10;
    /** How long an upload signature of /moment/sign stays valid; /cos/upload then answers -96. */
    private static final long SIGN_MILLIS = 10 * 60 * 1000;

    private final HttpServer server;
    private final Map<String, Object> data;
    private final Map<Integer, Map<String, Object>> games = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    private final List<RoleRec> roles = new ArrayList<>();
    private final Map<Long, RoleRec> roleById = new HashMap<>();
    private final Map<Long, User> usersByUin = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    /** Private messages not yet confirmed received, by the receiving role's (or app user's) account (uin). */
    private final Map<Long, List<Map<String, Object>>> inboxes = new HashMap<>();
    private final List<Map<String, Object>> groupMessages = new ArrayList<>();
    /** Per chat room: the roles in it (opened by /game/chatopen, not yet left by /game/chatleave), in the order they came. */
    private final Map<Long, List<Long>> inRoom = new HashMap<>();
    private final Map<String, Map<String, Object>> messageSettings = new HashMap<>();
    /** Per role: signed date to the date the sign-in was made (they differ for a make-up). */
    private final Map<Long, Map<String, String>> signIns = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    /** Uploaded files by their path on this server ("/file/..."). */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The /app/update answer of a published new version; null while none is. */
    private Map<String, Object> release;
    /** Per role: the URL of the last picture uploaded as its icon, shown once /game/updateroleicon asks. */
    private final Map<Long, String> uploadedIcons = new HashMap<>();
    /** Upload signatures of /moment/sign: the paths they allow and when they expire. */
    private final Map<String, Map<String, Object>> signs = new HashMap<>();
    /** Published moments by feedId, and their likes (type 1) and comments (type 2) in the order they came. */
    private final Map<Long, Map<String, Object>> moments = new LinkedHashMap<>();
    private final List<Map<String, Object>> momentActions = new ArrayList<>();
    /** Published system notices (a menu action, as a home button gives one) by messageId. */
    private final Map<Long, Map<String, Object>> notices = new HashMap<>();
    /** The official messages of each group, made from the data file's messages of its game when first asked for. */
    private final Map<Long, List<Object>> officialMessages = new HashMap<>();
    private long nextUserId = 10001;
    private long nextMessageId = 1;
    private long nextCommentId = 1;
    private long nextFileId = 1;
    private long nextFeedId = 1;
    private long nextGroupId = 990001;
    private long nextNoticeId = 1;

    /** One role of the data file, with the account (uin) and game it belongs to. */
    private static final class RoleRec {
        long uin;
        int gameId;
        long roleId;
        Map<String, Object> json;
    }

    /** A user of the app: one per account (uin) that signed in or is in the data file. */
    private static final class User {
        String userId;
        long uin;
        String token;
        String nick = "";
        long sex;
        long vestFlag;
        final List<Integer> games = new ArrayList<>();
        final Map<Integer, List<Long>> uins = new LinkedHashMap<>();
        final Map<Integer, Long> mainUin = new HashMap<>();
        final Map<Integer, Long> mainRole = new HashMap<>();
        final Map<Long, Map<String, Object>> roleFlags = new HashMap<>();
        /** Roles of the bound accounts that the user took off (/game/setroleadd add 0). */
        final Set<Long> removedRoles = new HashSet<>();
        /** App users by userId: 0 a friend, 2 blacklisted. */
        final Map<String, Long> relations = new HashMap<>();
        final Map<String, Boolean> optPush = new HashMap<>();
        final List<Map<String, Object>> avatars = new ArrayList<>();
        /** Remarks given to other users or roles, by "friendUserId|roleId". */
        final Map<String, String> remarks = new HashMap<>();
        /** Visits of other users to this user's home page, oldest first. */
        final List<Map<String, Object>> visits = new ArrayList<>();
    }

    /** An answer with a nonzero code: returnCode, retCode or errCode, by API. */
    @SuppressWarnings("serial")
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BackendServer(String dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        data = map(new JsonReader(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).read());
        for (Object o : list(data.get("games"))) {
            int gameId = (int) num(map(o).get("id"));
            games.put(gameId, map(o));
            for (Object g : list(map(o).get("groups"))) {
                Map<String, Object> group = new LinkedHashMap<>(map(g));
                group.put("gameId", gameId);
                group.put("members", new ArrayList<>());
                groups.put(num(group.get("groupId")), group);
            }
            // A small picture for each function button of the data file, as its icon.
            list(map(o).get("buttons")).forEach(b -> map(b).put("icon",
                    keep("/icon/" + gameId + "-" + map(b).get("buttonId") + ".jpg", picture(str(map(b).get("name"))))));
        }
        for (Map.Entry<String, Object> byUin : map(data.get("roles")).entrySet()) {
            for (Map.Entry<String, Object> byGame : map(byUin.getValue()).entrySet()) {
                for (Object o : list(byGame.getValue())) {
                    RoleRec r = new RoleRec();
                    r.uin = Long.parseLong(byUin.getKey());
                    r.gameId = Integer.parseInt(byGame.getKey());
                    r.json = map(o);
                    r.roleId = num(r.json.get("roleId"));
                    roles.add(r);
                    roleById.put(r.roleId, r);
                    // The data file's groups have every role of their game.
                    groups.values().stream().filter(g -> num(g.get("gameId")) == r.gameId).forEach(g -> list(g.get("members")).add(r.roleId));
                }
            }
        }
        for (Object o : list(data.get("accounts"))) {
            User u = user(num(map(o).get("uin")));
            u.nick = str(map(o).get("nick"));
            list(map(o).get("avatars")).forEach(id -> {
                String url = keep("/avatar/" + id + ".jpg", picture(str(id)));
                u.avatars.add(obj("avatar", str(id), "smallUrl", url, "originUrl", url, "report", 0));
            });
        }
        for (Object o : list(map(data.get("news")).get("articles"))) {
            for (Object c : list(map(o).get("comments"))) {
                User author = usersByUin.get(num(map(c).get("uin")));
                newComment(targetId(map(o)), str(map(c).get("content")), author, author == null ? "" : json(obj("userId", author.userId)))
                        .put("up", num(map(c).get("up")));
            }
        }
    }

    /** Loads the data file, starts serving on a free port of 127.0.0.1 and returns the server. */
    public static BackendServer start(String dataFile) {
        try {
            BackendServer backend = new BackendServer(dataFile);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", the base the app's paths are appended to. */
    public String getBaseUrl() {
        return "http://" + host();
    }

    /** The data file's sign-in accounts: account, password, uin, nick, flags ("captcha", "devlock"). */
    public List<Map<String, Object>> getAccounts() {
        return list(data.get("accounts")).stream().map(o -> Collections.unmodifiableMap(map(o))).collect(toList());
    }

    public void stop() {
        server.stop(0);
    }

    /** For manual tries: serves the given data file (default stubs/backend/data.json) until killed. */
    public static void main(String[] args) {
        System.out.println("backend stand-in at " + start(args.length > 0 ? args[0] : "stubs/backend/data.json").getBaseUrl());
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/component/")) {
            component(exchange);
            return;
        } else if (exchange.getRequestURI().getPath().startsWith("/file/")) {
            file(exchange);
            return;
        } else if (exchange.getRequestURI().getPath().startsWith("/offline/")) {
            offlinePackage(exchange);
            return;
        } else if (exchange.getRequestURI().getPath().equals("/game/shareinfo")) {
            shareInfo(exchange);
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String answer;
        synchronized (this) {
            answer = json(route(exchange.getRequestURI().getPath(), p, exchange.getRequestHeaders().getFirst("Cookie")));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Answers in the shape of the path's API: comment (/article/...), info (listinfo, detailinfo) or main. */
    private Map<String, Object> route(String path, Map<String, String> p, String cookie) {
        boolean comment = path.startsWith("/article/");
        boolean info = path.equals("/game/listinfo") || path.equals("/game/detailinfo");
        Object answer = obj();
        int code = 0;
        String msg = "";
        try {
            answer = comment ? article(path, p, cookie) : info ? info(path, p) : api(path, p);
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            code = -1;
            msg = "bad request: " + e;
        }
        return comment ? obj("errCode", code, "errMsg", msg, "data", answer)
                : info ? obj("retCode", String.valueOf(code), "retInfo", msg, "jData", answer)
                : obj("result", 0, "returnCode", code, "returnMsg", msg, "data", answer);
    }

    /** The main API: the "data" of the answer to one path. */
    private Object api(String path, Map<String, String> p) {
        if (path.equals("/user/login") || path.equals("/user/rplogin")) {
            return login(p);
        }
        User u = caller(p);
        switch (path) {
            case "/user/logout":
                me(u).token = null;
                return obj();
            case "/game/setting":
                return setting(me(u));
            case "/user/addgames":
            case "/user/delgames":
                for (String id : p.getOrDefault("gameIds", "").split("\\|")) {
                    if (!id.isEmpty()) {
                        find(games, Integer.valueOf(id), "游戏不存在");
                        subscribe(me(u), Integer.valueOf(id), path.equals("/user/addgames"));
                    }
                }
                return obj("myGameIds", me(u).games);
            case "/user/gameuin":
                return gameUins(me(u), gameId(p));
            case "/user/alluin":
                return allUins(me(u));
            case "/user/addgameuin":
                find(games, gameId(p), "游戏不存在");
                return addGameUin(me(u), gameId(p), lng(p, "uin"), "on".equals(p.get("force")));
            case "/user/delgameuin":
                unbind(me(u), gameId(p), lng(p, "uin"));
                return obj();
            case "/user/unbinduin":
                new ArrayList<>(me(u).uins.keySet()).forEach(gameId -> unbind(u, gameId, lng(p, "uin")));
                return allUins(u);
            case "/user/updategamemainuin":
                if (!me(u).uins.getOrDefault(gameId(p), List.of()).contains(lng(p, "uin"))) {
                    throw new ApiError(-20006, "该帐号已不存在");
                }
                u.mainUin.put(gameId(p), lng(p, "uin"));
                return obj();
            case "/game/roles":
            case "/game/chatsubscribe":
                return roleList(me(u), gameId(p));
            case "/game/setmainrole": {
                RoleRec r = ownRole(me(u), lng(p, "roleId"));
                u.mainRole.put(r.gameId, r.roleId);
                u.mainUin.put(r.gameId, r.uin);
                return obj();
            }
            case "/game/setrolereceive":
            case "/game/setrolecommon":
            case "/game/setrolevest": {
                String key = path.substring("/game/setrole".length());
                flags(me(u), ownRole(u, lng(p, "roleId")).roleId).put(key, lng(p, key));
                return flags(u, lng(p, "roleId"));
            }
            case "/game/initrolevest":
                // Choice 0 turns the vest function on with every role a vest (shown as 取消马甲), 1 leaves none.
                ownRoles(me(u), gameId(p)).forEach(r -> flags(u, r.roleId).put("vest", lng(p, "choice") == 0 ? 1L : 0L));
                return obj();
            case "/game/setroleadd": {
                RoleRec r = find(roleById, lng(p, "roleId"), "角色不存在");
                if (r.gameId != gameId(p) || !me(u).uins.getOrDefault(r.gameId, List.of()).contains(r.uin)) {
                    throw new ApiError(-1, "不是你的角色");
                } else if (lng(p, "add") == 1) {
                    u.removedRoles.remove(r.roleId);
                } else {
                    u.removedRoles.add(r.roleId);
                }
                return obj();
            }
            case "/user/optpush":
            case "/user/updateoptpushstate":
                if (path.equals("/user/updateoptpushstate")) {
                    me(u).optPush.put(p.get("gameId"), "on".equals(p.get("optPush")));
                }
                return obj("optPush", me(u).optPush.getOrDefault(p.get("gameId"), true), "showStatus", 1, "servers",
                        ownRoles(u, gameId(p)).stream().map(r -> obj("serverId", r.json.get("serverId"), "areaName", r.json.get("areaName"),
                                "serverName", r.json.get("serverName"), "serverStatus", 1, "areaStatus", 1)).collect(toList()));
            case "/user/updateuserinfo":
                if (p.containsKey("vestFlag")) {
                    me(u).vestFlag = lng(p, "vestFlag");
                }
                if (p.containsKey("nickname")) {
                    me(u).nick = p.get("nickname");
                    u.sex = lng(p, "sex");
                }
                return userInfo(me(u));
            case "/user/getuserinfo": {
                User friend = find(usersById, p.get("friendUserId"), "用户不存在");
                // A signed-in user opening another user's page is a visit.
                if (p.containsKey("token") && u != friend) {
                    friend.visits.add(obj("userId", u.userId, "time", System.currentTimeMillis(), "day", LocalDate.now().toString()));
                }
                return userInfo(friend);
            }
            case "/user/visithistory":
                // Follows are not recorded by this stand-in, so the followers (type 1) are none.
                return lng(p, "type") == 1 ? List.of() : visitors(find(usersById, p.get("friendUserId"), "用户不存在"));
            case "/user/addfriend":
            case "/user/addblacklist":
                me(u).relations.put(p.get("friendUserId"), path.equals("/user/addfriend") ? 0L : 2L);
                return obj();
            case "/user/delfriend":
            case "/user/cancelblacklist":
                me(u).relations.remove(p.get("friendUserId"), path.equals("/user/delfriend") ? 0L : 2L);
                return obj();
            case "/user/relations":
                // Strangers are not recorded by this stand-in, so they are none.
                return obj("friends", relations(me(u), 0), "strangers", List.of(), "blacklist", relations(u, 2));
            case "/user/setremark":
                me(u).remarks.put(p.get("friendUserId") + "|" + p.get("roleId"), p.getOrDefault("remark", ""));
                return obj();
            case "/user/avatars":
                return find(usersById, p.get("friendUserId"), "用户不存在").avatars;
            case "/user/adjustavatar": {
                List<String> order = Arrays.asList(p.getOrDefault("avatars", "").split(","));
                me(u).avatars.sort((a, b) -> Integer.compare(rank(order, a.get("avatar")), rank(order, b.get("avatar"))));
                return u.avatars;
            }
            case "/user/delavatar":
                me(u).avatars.removeIf(a -> Arrays.asList(p.getOrDefault("avatar", "").split(",")).contains(a.get("avatar")));
                return u.avatars;
            case "/user/uploadavatar": {
                String id = "up" + nextFileId++;
                String url = keep("/avatar/" + id + ".jpg", Base64.getDecoder().decode(p.getOrDefault("image", "")));
                me(u).avatars.add(obj("avatar", id, "smallUrl", url, "originUrl", url, "report", 0));
                return u.avatars;
            }
            case "/user/reportavatar":
                find(usersById, p.get("friendUserId"), "用户不存在").avatars.stream()
                        .filter(a -> Arrays.asList(p.getOrDefault("avatar", "").split(",")).contains(a.get("avatar")))
                        .forEach(a -> a.put("report", 1));
                return obj();
            case "/game/rolecard": {
                RoleRec r = find(roleById, lng(p, "roleId"), "角色不存在");
                Map<String, Object> card = contact(r);
                card.putAll(map(r.json.get("card")));
                card.putAll(obj("gameId", r.gameId, "areaName", r.json.get("areaName"), "serverName", r.json.get("serverName")));
                return card;
            }
            case "/game/uploadroleicon": {
                RoleRec r = ownRole(me(u), lng(p, "roleId"));
                uploadedIcons.put(r.roleId, keep("/roleicon/" + r.roleId + "-" + nextFileId++ + ".jpg",
                        Base64.getDecoder().decode(p.getOrDefault("image", ""))));
                return obj();
            }
            case "/game/updateroleicon": {
                // Type 3: the role shows its last uploaded picture.
                RoleRec r = ownRole(me(u), lng(p, "roleId"));
                if (lng(p, "type") == 3 && uploadedIcons.containsKey(r.roleId)) {
                    r.json.put("roleIcon", uploadedIcons.get(r.roleId));
                }
                return obj("roleIcon", str(r.json.get("roleIcon")));
            }
            case "/game/roleinfo":
                return contact(find(roleById, lng(p, "roleId"), "角色不存在"));
            case "/game/allrolelist": {
                User friend = find(usersById, p.get("friendUserId"), "用户不存在");
                return friend.games.stream().collect(toMap(String::valueOf, gameId -> ownRoles(friend, gameId).stream()
                        .map(r -> String.valueOf(r.roleId)).collect(toList()), (a, b) -> a, LinkedHashMap::new));
            }
            case "/game/mainroles":
                return Arrays.stream(p.getOrDefault("userIds", "").split("\\|")).map(usersById::get).filter(Objects::nonNull)
                        .map(owner -> roleById.get(mainRoleId(owner, gameId(p)))).filter(Objects::nonNull)
                        .map(this::contact).collect(toList());
            case "/game/arearoles":
                return roles.stream().filter(r -> r.gameId == gameId(p) && r.uin == lng(p, "uin") && num(r.json.get("areaId")) == lng(p, "areaId")
                        && num(r.json.get("serverId")) == lng(p, "serverId")).map(r -> obj("roleId", r.roleId, "roleName", r.json.get("roleName"),
                        "level", r.json.get("level"), "add", ownRoles(me(u), r.gameId).contains(r) ? 1 : 0)).collect(toList());
            case "/game/server":
                return areas(gameId(p));
            case "/game/groups":
                return groupList(gameId(p), lng(p, "roleId"));
            case "/game/enterchatroom": {
                ownRole(me(u), lng(p, "roleId"));
                Map<String, Object> room = find(groups, lng(p, "groupId"), "群不存在");
                // A hall seats the role in the room of it asked for, else in its first room.
                List<Map<String, Object>> rooms = groups.values().stream().filter(g -> num(g.get("hallId")) == num(room.get("groupId"))).collect(toList());
                Map<String, Object> seat = map(groupInfo(rooms.stream().filter(g -> num(g.get("groupId")) == lng(p, "targetGroupId")).findFirst()
                        .orElse(rooms.isEmpty() ? room : rooms.get(0))));
                // A hall with a live room in the data file offers its video.
                if (room.containsKey("liveGroupId")) {
                    seat.put("liveInfo", obj("groupId", room.get("liveGroupId")));
                }
                return seat;
            }
            case "/game/playurl":
            case "/game/videoinfo": {
                Map<String, Object> room = find(groups, lng(p, "groupId"), "群不存在");
                if (!room.containsKey("playUrls")) {
                    throw new ApiError(-1, "直播暂未开始");
                } else if (path.equals("/game/playurl")) {
                    return obj("playUrls", room.get("playUrls"));
                }
                // The room as /game/groups gives it, with its title and first play URL.
                Map<String, Object> video = map(groupInfo(room));
                video.putAll(obj("sTitle", room.get("groupName"), "sIsUrl", 1, "playUrl", list(room.get("playUrls")).get(0)));
                return video;
            }
            case "/game/groupmembers":
                return members(find(groups, lng(p, "groupId"), "群不存在"), false);
            case "/game/grouponlines": {
                List<Object> online = members(find(groups, lng(p, "groupId"), "群不存在"), true);
                return obj("onlineNum", online.size(), "pageCount", (online.size() + PAGE_SIZE - 1) / PAGE_SIZE,
                        "list", slice(online, (int) (Math.max(1, lng(p, "page")) - 1) * PAGE_SIZE, PAGE_SIZE));
            }
            case "/game/groupinfo":
                return groupInfo(find(groups, lng(p, "groupId"), "群不存在"));
            case "/game/hallgroups":
                // The hall's rooms as /game/groups gives them, each with the share of its members in it (1.0 full).
                ownRole(me(u), lng(p, "roleId"));
                find(groups, lng(p, "groupId"), "群不存在");
                return groups.values().stream().filter(g -> num(g.get("hallId")) == lng(p, "groupId")).map(g -> {
                    Map<String, Object> room = map(groupInfo(g));
                    room.put("volume", (double) present(g).size() / members(g, false).size());
                    return (Object) room;
                }).collect(toList());
            case "/game/chatopen": {
                // The user's chat role (its main role of the room's game) is in the room; in a hall, in that room only.
                Map<String, Object> room = find(groups, lng(p, "groupId"), "群不存在");
                long roleId = find(roleById, mainRoleId(me(u), (int) num(room.get("gameId"))), "没有角色").roleId;
                groups.values().stream().filter(g -> g == room || room.containsKey("hallId") && num(g.get("hallId")) == num(room.get("hallId")))
                        .forEach(g -> inRoom.getOrDefault(num(g.get("groupId")), new ArrayList<>()).remove(roleId));
                inRoom.computeIfAbsent(num(room.get("groupId")), k -> new ArrayList<>()).add(roleId);
                return obj();
            }
            case "/game/chatleave":
                for (String id : p.getOrDefault("roleIds", "").split("\\|")) {
                    inRoom.getOrDefault(lng(p, "groupId"), new ArrayList<>()).remove(ownRole(me(u), Long.parseLong(id)).roleId);
                }
                return obj();
            case "/game/chatroommembers": {
                // Hosts are not recorded by this stand-in, so they are none; the audience is who is in the room.
                List<Object> in = present(find(groups, lng(p, "groupId"), "群不存在"));
                return obj("hosts", List.of(), "list", in, "onlineNum", in.size());
            }
            case "/game/creategroup":
                return createGroup(me(u), p);
            case "/game/friends":
                return roles.stream().filter(r -> r.gameId == gameId(p) && !ownRoles(me(u), r.gameId).contains(r))
                        .map(this::contact).collect(toList());
            case "/game/messagesetting":
            case "/game/setmessage":
            case "/user/getshieldstate":
            case "/user/setshieldstate": {
                // An app friend's chat (/user/...) is kept under the user and the friend.
                String target = path.startsWith("/user/") ? me(u).userId + "|user|" + p.get("friendUserId")
                        : p.get("roleId") + "|" + p.get("type") + "|" + ("group".equals(p.get("type")) ? p.get("groupId") : p.get("friendRoleId"));
                Map<String, Object> setting = messageSettings.computeIfAbsent(target, k -> obj("shield", 0L, "notify", 1L, "mute", 0L));
                if (path.contains("/set")) {
                    Stream.of("shield", "notify", "mute").filter(p::containsKey).forEach(key -> setting.put(key, lng(p, key)));
                }
                return setting;
            }
            case "/game/sendmessage":
                return sendMessage(me(u), p);
            case "/game/officialmessage": {
                Map<String, Object> group = find(groups, lng(p, "groupId"), "群不存在");
                return officialMessages.computeIfAbsent(num(group.get("groupId")), id -> list(map(data.get("officialMessages"))
                        .get(str(group.get("gameId")))).stream().map(text -> (Object) obj("messageId", nextMessageId++, "groupId", id,
                        "fromRoleId", 0, "toRoleId", 0, "message", text, "links", "[]", "type", "text",
                        "time", System.currentTimeMillis() / 1000, "from", 2, "officially", true)).collect(toList()));
            }
            case "/game/enterbattleroom":
                return enterBattle(ownRole(me(u), lng(p, "roleId")), lng(p, "roomId"), lng(p, "source") != 0, lng(p, "force") == 1);
            case "/game/leavebattleroom": {
                // Mode 0 gives the seat up (the owner closes the room); mode 1 keeps it.
                RoleRec r = ownRole(me(u), lng(p, "roleId"));
                if (lng(p, "mode") == 0) {
                    leaveBattle(battleRoom(lng(p, "roomId")), r.roleId);
                }
                return obj();
            }
            case "/game/startbattle": {
                Map<String, Object> room = battleRoom(lng(p, "roomId"));
                Map<String, Object> battle = map(room.get("battle"));
                if (num(battle.get("owner")) != ownRole(me(u), lng(p, "roleId")).roleId) {
                    throw new ApiError(-1, "只有房主可以开始游戏");
                } else if (list(battle.get("seats")).stream().allMatch(id -> num(id) == 0)) {
                    throw new ApiError(-1, "还没有队友加入");
                }
                battle.put("status", 2);
                battle.put("sponsorGameData", "GameHelper_" + p.get("modeId") + "_" + room.get("groupId"));
                return obj("sponsorGameData", battle.get("sponsorGameData"));
            }
            case "/game/offlinemessage":
                return ownUins(me(u)).stream().flatMap(uin -> inboxes.getOrDefault(uin, List.of()).stream()).collect(toList());
            case "/game/receivedmessage": {
                List<String> ids = Arrays.asList(p.getOrDefault("messageIds", "").split("\\|"));
                ownUins(me(u)).forEach(uin -> inboxes.getOrDefault(uin, new ArrayList<>())
                        .removeIf(m -> ids.contains(str(m.get("messageId")))));
                return obj();
            }
            case "/game/groupmessage":
            case "/game/offlinegroupmessage":
                return groupMessages.stream().filter(m -> num(m.get("messageId")) > lng(p, "maxMessageId") && (path.equals("/game/groupmessage")
                        ? num(m.get("groupId")) == lng(p, "groupId") : num(groups.get(num(m.get("groupId"))).get("gameId")) == gameId(p)))
                        .collect(toList());
            case "/game/signin":
                return signIn(find(roleById, lng(p, "roleId"), "角色不存在").roleId, LocalDate.parse(p.get("date")));
            case "/game/getsignin":
                return signInState(find(roleById, lng(p, "roleId"), "角色不存在").roleId);
            case "/game/buttons":
                return list(find(games, gameId(p), "游戏不存在").get("buttons")).stream()
                        .filter(b -> num(map(b).get("parentId")) == lng(p, "parentId")
                        && num(map(b).get("category")) == lng(p, "category")).collect(toList());
            case "/game/newsconfig":
                return obj("channels", list(map(data.get("news")).get("channels")).stream().filter(c -> num(map(c).get("gameId")) == gameId(p))
                        .collect(toList()), "comment", obj("source", map(data.get("news")).get("commentSource"), "domain", host()));
            case "/game/battledetail":
                return battleDetail(lng(p, "roleId"), lng(p, "gameSeq"));
            case "/game/componentcheck": {
                Map<String, Object> c = map(find(map(data.get("components")), String.valueOf(gameId(p)), "游戏组件不存在"));
                return obj("version", c.get("version"), "url", "http://" + host() + "/component/" + gameId(p) + ".apk");
            }
            case "/moment/sign": {
                me(u);
                String sign = UUID.randomUUID().toString().replace("-", "");
                signs.put(sign, obj("paths", Arrays.asList(p.getOrDefault("paths", "").split("\\|")),
                        "expires", System.currentTimeMillis() + SIGN_MILLIS));
                return obj("sign", sign);
            }
            case "/cos/upload": {
                Map<String, Object> sign = find(signs, p.get("sign"), "签名无效");
                if (num(sign.get("expires")) < System.currentTimeMillis()) {
                    throw new ApiError(-96, "签名已过期");
                } else if (!list(sign.get("paths")).contains(p.get("path"))) {
                    throw new ApiError(-1, "路径未签名");
                }
                return obj("url", keep("/cos" + p.get("path"), Base64.getDecoder().decode(p.getOrDefault("data", ""))));
            }
            case "/moment/publish":
                return obj("feedId", publish(me(u), p));
            case "/moment/detail":
                me(u);
                return momentDetail(find(moments, lng(p, "feedId"), "动态不存在"), u);
            case "/moment/like":
            case "/moment/comment": {
                Map<String, Object> m = find(moments, lng(p, "feedId"), "动态不存在");
                boolean like = path.equals("/moment/like");
                momentActions.removeIf(a -> like && a.get("feedId").equals(m.get("feedId")) && num(a.get("type")) == 1
                        && a.get("userId").equals(me(u).userId));
                if (!like || lng(p, "like") == 1) {
                    momentActions.add(obj("feedId", m.get("feedId"), "type", like ? 1 : 2, "userId", me(u).userId,
                            "text", p.getOrDefault("text", ""), "links", p.getOrDefault("links", ""),
                            "replyUserId", lng(p, "replyUserId"), "time", System.currentTimeMillis()));
                }
                return obj();
            }
            case "/moment/delete": {
                Map<String, Object> m = find(moments, lng(p, "feedId"), "动态不存在");
                if (!m.get("userId").equals(me(u).userId)) {
                    throw new ApiError(-1, "只能删除自己的动态");
                }
                moments.remove(lng(p, "feedId"));
                momentActions.removeIf(a -> a.get("feedId").equals(m.get("feedId")));
                return obj();
            }
            case "/moment/report":
                list(find(moments, lng(p, "feedId"), "动态不存在").get("reports")).add(me(u).userId);
                return obj();
            case "/moment/messages":
                return obj("list", momentMessages(me(u), lng(p, "type"), (int) Math.max(1, lng(p, "page")),
                        p.containsKey("pageSize") ? (int) lng(p, "pageSize") : PAGE_SIZE));
            case "/moment/persons": {
                // The authors of moments other than the list's owner, latest first.
                List<Object> authors = moments.values().stream().map(m -> m.get("userId")).collect(toList());
                Collections.reverse(authors);
                return authors.stream().distinct().filter(id -> !id.equals(p.get("ownerId")))
                        .map(id -> person(usersById.get(id))).collect(toList());
            }
            case "/app/update":
                return release != null ? release
                        : obj("update", false, "force", false, "clientVersion", map(data.get("app")).get("version"), "content", "", "apkURL", "");
            case "/game/forbiddengrouptalk":
            case "/game/reportrole":
            case "/app/reportlogantidata":
            case "/game/setgrouponline":
                // Taken; the app reads no answer of these.
                return obj();
            case "/game/qrcode":
                return qrCode(me(u));
            case "/game/getbuttoncache": {
                Object pkg = map(data.get("offlinePages")).get(p.get("folder"));
                return pkg == null ? obj() : obj("version", map(pkg).get("version"), "file", getBaseUrl() + "/offline/" + p.get("folder") + ".zip",
                        "fileSize", offlineZip(p.get("folder")).length);
            }
            case "/game/getpushmessage":
                return find(notices, lng(p, "messageId"), "消息不存在");
            default:
                log("unknown path " + path + " " + p.keySet());
                throw new ApiError(-1, "接口不存在");
        }
    }

    // ---- users and accounts ----

    private User user(long uin) {
        return usersByUin.computeIfAbsent(uin, k -> {
            User u = new User();
            u.uin = uin;
            u.userId = String.valueOf(nextUserId++);
            usersById.put(u.userId, u);
            return u;
        });
    }

    /** Gives the account's user (made on first sign-in) a fresh token. */
    private Map<String, Object> login(Map<String, String> p) {
        if (lng(p, "uin") <= 0) {
            throw new ApiError(-1, "缺少帐号");
        }
        User u = user(lng(p, "uin"));
        if (u.nick.isEmpty()) {
            u.nick = p.getOrDefault("nickname", "");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return obj("userSig", "sig" + u.userId + u.token.substring(0, 8), "token", u.token, "userId", u.userId);
    }

    /** The user the request names; a token that is not that user's current one is refused. */
    private User caller(Map<String, String> p) {
        User u = p.get("userId") == null ? null : usersById.get(p.get("userId"));
        if (p.get("token") != null && (u == null || !p.get("token").equals(u.token))) {
            throw new ApiError(EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    private User me(User u) {
        if (u == null || u.token == null) {
            throw new ApiError(EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }

    private Map<String, Object> userInfo(User u) {
        RoleRec main = u.games.isEmpty() ? null : roleById.get(mainRoleId(u, u.games.get(0)));
        return obj("userId", u.userId, "nickname", u.nick, "sex", u.sex, "vestFlag", u.vestFlag,
                "avatar", u.avatars.isEmpty() ? "" : u.avatars.get(0).get("smallUrl"),
                "mainRoleId", main == null ? 0 : main.roleId, "mainRoleName", main == null ? "" : main.json.get("roleName"),
                "isAdmin", 0, "followed", 0, "todayNum", u.visits.stream().filter(v -> v.get("day").equals(LocalDate.now().toString())).count(),
                "totalNum", u.visits.size(), "userLevel", "1");
    }

    /** A user as the person lists show one. */
    private Map<String, Object> person(User u) {
        return obj("userId", u.userId, "avatar", u.avatars.isEmpty() ? "" : u.avatars.get(0).get("smallUrl"), "nickname", u.nick,
                "sex", u.sex, "corner", "", "jumpType", 0);
    }

    /** The users who visited u's home page, latest visit first, each once. */
    private List<Object> visitors(User u) {
        Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
        for (int i = u.visits.size() - 1; i >= 0; i--) {
            latest.putIfAbsent(u.visits.get(i).get("userId"), u.visits.get(i));
        }
        return latest.values().stream().map(v -> {
            Map<String, Object> out = person(usersById.get(v.get("userId")));
            out.put("timeDesc", timeDesc(num(v.get("time"))));
            return (Object) out;
        }).collect(toList());
    }

    private static int rank(List<String> order, Object id) {
        return order.contains(id) ? order.indexOf(id) : order.size();
    }

    private Map<String, Object> setting(User u) {
        Map<String, Object> out = new LinkedHashMap<>(map(data.get("settings")));
        out.put("myGameIds", u.games);
        out.put("games", games.values().stream().map(game -> {
            Map<String, Object> g = new LinkedHashMap<>(game);
            g.keySet().removeAll(List.of("groups", "buttons"));
            g.put("menuInfo", json(game.get("menuInfo")));
            return g;
        }).collect(toList()));
        return out;
    }

    private void subscribe(User u, Integer gameId, boolean add) {
        if (!add) {
            u.games.remove(gameId);
        } else if (!u.games.contains(gameId)) {
            u.games.add(gameId);
            // The signed-in account becomes the game's main account, unless some user has it bound.
            if (u.uins.getOrDefault(gameId, List.of()).isEmpty() && holder(gameId, u.uin) == null) {
                bind(u, gameId, u.uin);
            }
        }
    }

    /** The user who has the account bound for the game, or null. */
    private User holder(int gameId, long uin) {
        return usersByUin.values().stream().filter(u -> u.uins.getOrDefault(gameId, List.of()).contains(uin)).findFirst().orElse(null);
    }

    private void bind(User u, int gameId, long uin) {
        u.uins.computeIfAbsent(gameId, k -> new ArrayList<>()).add(uin);
        u.mainUin.putIfAbsent(gameId, uin);
    }

    private void unbind(User u, int gameId, long uin) {
        List<Long> bound = u.uins.getOrDefault(gameId, new ArrayList<>());
        bound.remove(uin);
        if (Long.valueOf(uin).equals(u.mainUin.get(gameId))) {
            u.mainUin.remove(gameId);
            bound.stream().findFirst().ifPresent(next -> u.mainUin.put(gameId, next));
        }
    }

    private Map<String, Object> addGameUin(User u, int gameId, long uin, boolean force) {
        List<Long> bound = u.uins.getOrDefault(gameId, List.of());
        User other = holder(gameId, uin);
        if (bound.contains(uin)) {
            throw new ApiError(-30009, "该帐号已绑定");
        } else if (bound.size() >= num(map(data.get("settings")).get("maxUinCount"))) {
            throw new ApiError(-30010, "绑定帐号数已达上限");
        } else if (other != null && !force) {
            throw new ApiError(-30005, "该帐号已绑定到另外一个登录帐号");
        } else if (other != null) {
            unbind(other, gameId, uin);
        }
        bind(u, gameId, uin);
        return obj();
    }

    private List<Object> gameUins(User u, int gameId) {
        return u.uins.getOrDefault(gameId, List.of()).stream().map(uin -> (Object) obj("gameId", gameId, "uin", String.valueOf(uin),
                "isMainUin", uin.equals(u.mainUin.get(gameId)), "icon", "")).collect(toList());
    }

    private List<Object> allUins(User u) {
        return u.uins.keySet().stream().flatMap(gameId -> gameUins(u, gameId).stream()).collect(toList());
    }

    /** The signed-in account and every account the user has bound. */
    private List<Long> ownUins(User u) {
        return Stream.concat(Stream.of(u.uin), u.uins.values().stream().flatMap(List::stream)).distinct().collect(toList());
    }

    // ---- roles ----

    /** The roles of the accounts the user has bound for the game, main account first. */
    private List<RoleRec> ownRoles(User u, int gameId) {
        List<Long> bound = new ArrayList<>(u.uins.getOrDefault(gameId, List.of()));
        bound.sort((a, b) -> Boolean.compare(b.equals(u.mainUin.get(gameId)), a.equals(u.mainUin.get(gameId))));
        return bound.stream().flatMap(uin -> roles.stream().filter(r -> r.gameId == gameId && r.uin == uin && !u.removedRoles.contains(r.roleId)))
                .collect(toList());
    }

    private RoleRec ownRole(User u, long roleId) {
        RoleRec r = find(roleById, roleId, "角色不存在");
        if (!ownRoles(u, r.gameId).contains(r)) {
            throw new ApiError(-1, "不是你的角色");
        }
        return r;
    }

    /** The chosen main role while its account is bound, else the main account's first role. */
    private long mainRoleId(User u, int gameId) {
        List<RoleRec> own = ownRoles(u, gameId);
        Long chosen = u.mainRole.get(gameId);
        return chosen != null && own.contains(roleById.get(chosen)) ? chosen : own.isEmpty() ? -1 : own.get(0).roleId;
    }

    private Map<String, Object> flags(User u, long roleId) {
        return u.roleFlags.computeIfAbsent(roleId, k -> obj("receive", 1L, "common", 1L, "vest", 1L));
    }

    private List<Object> roleList(User u, int gameId) {
        return ownRoles(u, gameId).stream().map(r -> {
            Map<String, Object> o = new LinkedHashMap<>(r.json);
            o.remove("card");
            o.putIfAbsent("roleIcon", "");
            o.putAll(obj("uin", String.valueOf(r.uin), "isMainUin", Long.valueOf(r.uin).equals(u.mainUin.get(gameId)),
                    "isMainRole", r.roleId == mainRoleId(u, gameId), "originalRoleId", String.valueOf(r.roleId),
                    // Once the user turned the vest function on, a vest role is not shown on the role cards.
                    "display", u.vestFlag == 1 && num(flags(u, r.roleId).get("vest")) == 1 ? 0 : 1));
            o.putAll(flags(u, r.roleId));
            return (Object) o;
        }).collect(toList());
    }

    /** A role as a contact (friend, group member, role info); its user is the one who has it bound. */
    private Map<String, Object> contact(RoleRec r) {
        User owner = holder(r.gameId, r.uin) != null ? holder(r.gameId, r.uin) : usersByUin.get(r.uin);
        return obj("roleId", r.roleId, "roleName", r.json.get("roleName"), "roleIcon", str(r.json.get("roleIcon")),
                "gameOnline", 0, "appOnline", owner != null && owner.token != null ? 1 : 0, "level", r.json.get("level"),
                "roleJob", str(r.json.get("roleJob")), "uin", String.valueOf(r.uin), "userId", owner == null ? "0" : owner.userId);
    }

    /** The game's areas and servers, as found among the roles of the data file. */
    private List<Object> areas(int gameId) {
        Map<Long, Map<String, Object>> areas = new LinkedHashMap<>();
        roles.stream().filter(r -> r.gameId == gameId).forEach(r -> {
            List<Object> servers = list(areas.computeIfAbsent(num(r.json.get("areaId")), k -> obj("areaId", k,
                    "areaName", r.json.get("areaName"), "areaStatus", 1, "servers", new ArrayList<>())).get("servers"));
            Map<String, Object> server = obj("serverId", r.json.get("serverId"), "serverName", r.json.get("serverName"),
                    "groupId", 0, "state", 1);
            if (!servers.contains(server)) {
                servers.add(server);
            }
        });
        return new ArrayList<>(areas.values());
    }

    // ---- groups and messages ----

    /** A group's members (only those whose user is signed in, if onlineOnly). */
    private List<Object> members(Map<String, Object> group, boolean onlineOnly) {
        return list(group.get("members")).stream().map(id -> contact(roleById.get(num(id))))
                .filter(c -> !onlineOnly || num(c.get("appOnline")) == 1).collect(toList());
    }

    /** The roles in a chat room, as contacts. */
    private List<Object> present(Map<String, Object> room) {
        return inRoom.getOrDefault(num(room.get("groupId")), List.of()).stream().map(id -> contact(roleById.get(id))).collect(toList());
    }

    /**
     * Makes a group of the role and the invited roles (invitees: arrays of role ids, by where they
     * were picked), or adds them to group groupId; answers its id, the group as /game/groups gives
     * it, and its members.
     */
    private Map<String, Object> createGroup(User u, Map<String, String> p) {
        RoleRec owner = ownRole(u, lng(p, "roleId"));
        Map<String, Object> group = lng(p, "groupId") != 0 ? find(groups, lng(p, "groupId"), "群不存在")
                : obj("groupId", nextGroupId++, "groupName", "", "groupType", 1L, "gameId", owner.gameId, "members", new ArrayList<>(List.of(owner.roleId)));
        List<Object> members = list(group.get("members"));
        for (Object ids : map(new JsonReader(p.getOrDefault("invitees", "{}")).read()).values()) {
            list(ids).stream().map(id -> find(roleById, num(id), "角色不存在").roleId).filter(id -> !members.contains(id)).forEach(members::add);
        }
        if (lng(p, "groupId") == 0) {
            group.put("groupName", String.join("、", members.stream().map(id -> str(roleById.get(num(id)).json.get("roleName"))).collect(toList())));
            groups.put(num(group.get("groupId")), group);
        }
        return obj("groupId", group.get("groupId"), "members", members(group, false), "info", groupInfo(group));
    }

    /** The app users the user has in relation type (0 friends, 2 blacklist), as /user/getuserinfo gives them. */
    private List<Object> relations(User u, long type) {
        return u.relations.entrySet().stream().filter(e -> e.getValue() == type).map(e -> usersById.get(e.getKey()))
                .filter(Objects::nonNull).map(this::userInfo).collect(toList());
    }

    /**
     * The game's groups that the role is a member of; halls, their rooms and battle rooms are
     * entered, not listed here (a hall's rooms: /game/hallgroups).
     */
    private List<Object> groupList(int gameId, long roleId) {
        return groups.values().stream().filter(g -> num(g.get("gameId")) == gameId && !g.containsKey("hall") && !g.containsKey("hallId")
                && !g.containsKey("battle") && list(g.get("members")).contains(roleId))
                .map(this::groupInfo).collect(toList());
    }

    private Object groupInfo(Map<String, Object> g) {
        return obj("groupId", g.get("groupId"),
                "groupName", g.get("groupName"), "count", members(g, false).size(), "onlineNum", members(g, true).size(),
                "onlineNumStr", members(g, true).size() + "人在线", "groupType", g.get("groupType"), "groupIcon", "",
                "roleChat", true, "isAdmin", 0, "duration", num(g.get("duration")));
    }

    /**
     * Stores the message for the group, or for the account of the receiving role. An app-friend
     * chat keeps its users' ids in the role fields: a message from the caller's own user id goes
     * to the account the user with id toRoleId signed in with.
     */
    private Map<String, Object> sendMessage(User u, Map<String, String> p) {
        User toUser = String.valueOf(lng(p, "fromRoleId")).equals(me(u).userId)
                ? find(usersById, String.valueOf(lng(p, "toRoleId")), "用户不存在") : null;
        RoleRec from = toUser == null ? ownRole(u, lng(p, "fromRoleId")) : null;
        Map<String, Object> group = lng(p, "groupId") == 0 ? null : find(groups, lng(p, "groupId"), "群不存在");
        RoleRec to = group == null && toUser == null ? find(roleById, lng(p, "toRoleId"), "角色不存在") : null;
        Map<String, Object> m = obj("messageId", nextMessageId++, "groupId", lng(p, "groupId"), "fromRoleId", lng(p, "fromRoleId"),
                "toRoleId", lng(p, "toRoleId"), "message", p.getOrDefault("message", ""), "links", p.getOrDefault("links", ""),
                "type", "text", "time", System.currentTimeMillis() / 1000, "from", 2, "officially", false);
        m.putAll(from == null ? obj("fromRoleIcon", person(u).get("avatar"), "fromRoleName", u.nick)
                : obj("fromRoleIcon", str(from.json.get("roleIcon")), "fromRoleName", from.json.get("roleName"),
                "fromRoleJob", str(from.json.get("roleJob")), "fromRoleLevel", from.json.get("level")));
        if (group != null) {
            groupMessages.add(m);
        } else {
            inboxes.computeIfAbsent(toUser != null ? toUser.uin : to.uin, k -> new ArrayList<>()).add(m);
        }
        return obj("message", m.get("message"), "messageId", m.get("messageId"), "duration", group == null ? 0 : num(group.get("duration")));
    }

    // ---- battle rooms ----

    /** An open battle room: a group whose members are its owner and the roles in its seats. */
    private Map<String, Object> battleRoom(long roomId) {
        Map<String, Object> room = find(groups, roomId, "房间已关闭");
        if (!room.containsKey("battle")) {
            throw new ApiError(-1, "房间已关闭");
        }
        return room;
    }

    /**
     * Room 0 opens a new room of the role's game with the role as its owner; another room is
     * looked at, or (seat) a free seat of it taken. A role is in one room at a time: taking a
     * place in another leaves the one it is in, once the user confirmed it (force).
     */
    private Map<String, Object> enterBattle(RoleRec r, long roomId, boolean seat, boolean force) {
        Map<String, Object> room = roomId == 0 ? null : battleRoom(roomId);
        Map<String, Object> current = groups.values().stream().filter(g -> g.containsKey("battle")
                && list(g.get("members")).contains(r.roleId)).findFirst().orElse(null);
        boolean join = room == null || seat && !list(room.get("members")).contains(r.roleId);
        if (join && current != null && !force) {
            throw new ApiError(-30204, "加入新的开黑房间后，将退出当前所在的房间");
        } else if (join && current != null) {
            leaveBattle(current, r.roleId);
        }
        if (room == null) {
            Map<String, Object> mode = map(find(map(data.get("battleModes")), String.valueOf(r.gameId), "该游戏不支持开黑"));
            room = obj("groupId", nextGroupId++, "groupName", "开黑房间", "groupType", 1L, "gameId", r.gameId,
                    "members", new ArrayList<>(List.of(r.roleId)), "battle", obj("owner", r.roleId,
                    "seats", new ArrayList<>(Collections.nCopies((int) num(mode.get("seats")), 0L)), "status", 0, "sponsorGameData", ""));
            groups.put(num(room.get("groupId")), room);
        } else if (join) {
            List<Object> seats = list(map(room.get("battle")).get("seats"));
            if (!seats.contains(0L)) {
                throw new ApiError(-1, "房间已满");
            }
            seats.set(seats.indexOf(0L), r.roleId);
            list(room.get("members")).add(r.roleId);
        }
        return battleInfo(room);
    }

    /** The role gives its seat up; the owner leaving closes the room, with its messages. */
    private void leaveBattle(Map<String, Object> room, long roleId) {
        if (num(map(room.get("battle")).get("owner")) == roleId) {
            groups.remove(num(room.get("groupId")));
            groupMessages.removeIf(m -> m.get("groupId").equals(room.get("groupId")));
        } else {
            list(map(room.get("battle")).get("seats")).replaceAll(id -> num(id) == roleId ? 0L : id);
            list(room.get("members")).remove(roleId);
        }
    }

    /** A battle room as entering gives it: the group, the game's config, and its owner, state, mode and seats. */
    private Map<String, Object> battleInfo(Map<String, Object> room) {
        Map<String, Object> battle = map(room.get("battle"));
        RoleRec owner = roleById.get(num(battle.get("owner")));
        Map<String, Object> card = map(owner.json.get("card"));
        List<Object> seats = list(battle.get("seats"));
        List<Object> team = new ArrayList<>();
        for (int i = 0; i < seats.size(); i++) {
            team.add(num(seats.get(i)) == 0 ? obj("seatId", i + 1) : obj("seatId", i + 1, "roleInfo", seatRole(roleById.get(num(seats.get(i))))));
        }
        Map<String, Object> ownerInfo = seatRole(owner);
        ownerInfo.put("online", ownerInfo.get("appOnline"));
        Map<String, Object> out = map(groupInfo(room));
        out.put("config", obj("canSponsorBattle", num(map(games.get((int) num(room.get("gameId"))).get("param")).get("canSponsorBattle"))));
        out.put("btGroupInfo", obj("ownerRoleInfo", ownerInfo, "topDis", List.of("胜率", str(card.get("winRate")), "场次",
                str(card.get("playCount")), "等级", str(owner.json.get("level"))), "status", battle.get("status"), "countDown", 0,
                "teamList", team, "modeInfo", map(map(data.get("battleModes")).get(str(room.get("gameId")))).get("modeInfo"),
                "sponsorGameData", battle.get("sponsorGameData")));
        return out;
    }

    /** A role as a seat shows it: the contact with its sex (1 男, 2 女) from its card. */
    private Map<String, Object> seatRole(RoleRec r) {
        Map<String, Object> o = contact(r);
        o.put("sex", List.of("男", "女").indexOf(str(map(r.json.get("card")).get("gender"))) + 1);
        return o;
    }

    // ---- sign-in ----

    /** Signs the role in for the day: today, or a make-up for an earlier day of this or last month. */
    private Map<String, Object> signIn(long roleId, LocalDate day) {
        Map<String, String> signed = signIns.computeIfAbsent(roleId, k -> new LinkedHashMap<>());
        if (day.isAfter(LocalDate.now()) || day.isBefore(LocalDate.now().withDayOfMonth(1).minusMonths(1))) {
            throw new ApiError(-1, "该日期不能签到");
        } else if (signed.containsKey(day.toString())) {
            throw new ApiError(-1, "该日期已签到");
        } else if (!day.equals(LocalDate.now()) && Arrays.stream(makeUpsLeft(signed)).anyMatch(left -> left <= 0)) {
            throw new ApiError(-1, "补签次数已用完");
        }
        signed.put(day.toString(), LocalDate.now().toString());
        return signInState(roleId);
    }

    /** Make-ups left {this month, today}: 3 a month, 1 a day. A make-up signs a day other than the one it is made on. */
    private static long[] makeUpsLeft(Map<String, String> signed) {
        String today = LocalDate.now().toString();
        return new long[] {
            3 - signed.entrySet().stream().filter(e -> !e.getKey().equals(e.getValue()))
                    .filter(e -> e.getValue().startsWith(today.substring(0, 7))).count(),
            1 - signed.entrySet().stream().filter(e -> !e.getKey().equals(e.getValue()) && e.getValue().equals(today)).count()};
    }

    private Map<String, Object> signInState(long roleId) {
        Map<String, String> signed = signIns.getOrDefault(roleId, Map.of());
        LocalDate today = LocalDate.now();
        LocalDate last = today.withDayOfMonth(1).minusMonths(1);
        List<Object> cur = new ArrayList<>();
        List<Object> curCan = new ArrayList<>();
        List<Object> prev = new ArrayList<>();
        List<Object> prevCan = new ArrayList<>();
        for (int d = 1; d <= today.getDayOfMonth(); d++) {
            (signed.containsKey(today.withDayOfMonth(d).toString()) ? cur : curCan).add(d);
        }
        curCan.remove(Integer.valueOf(today.getDayOfMonth()));
        for (int d = 1; d <= last.lengthOfMonth(); d++) {
            (signed.containsKey(last.withDayOfMonth(d).toString()) ? prev : prevCan).add(d);
        }
        return obj("today", today.toString(), "currMonthSignin", cur, "currMonthCanSignin", curCan, "lastMonthSignin", prev,
                "lastMonthCanSignin", prevCan, "monthRemain", Math.max(0, makeUpsLeft(signed)[0]),
                "todayRemain", Math.max(0, makeUpsLeft(signed)[1]));
    }

    // ---- moments ----

    /**
     * Keeps a moment as sent: type 2 has its pictures as data ([{p: url, s: "WxH"}]), other types
     * (6 link, video) keep data as their content text; the first picture or the link's icon is its thumbnail.
     */
    private long publish(User u, Map<String, String> p) {
        String data = p.getOrDefault("data", "");
        Object parsed = data.startsWith("[") || data.startsWith("{") ? new JsonReader(data).read() : null;
        List<Object> images = lng(p, "type") == 2 && parsed instanceof List ? list(parsed) : new ArrayList<>();
        long feedId = nextFeedId++;
        moments.put(feedId, obj("feedId", feedId, "userId", u.userId, "gameId", gameId(p), "roleId", lng(p, "roleId"),
                "permission", lng(p, "permission"), "type", lng(p, "type"), "text", p.getOrDefault("text", ""),
                "links", p.getOrDefault("links", ""), "content", data, "images", images,
                "thumbnail", !images.isEmpty() ? str(map(images.get(0)).get("p")) : parsed instanceof Map ? str(map(parsed).get("icon")) : "",
                "time", System.currentTimeMillis(), "reports", new ArrayList<>()));
        return feedId;
    }

    private List<Map<String, Object>> actions(Map<String, Object> moment, int type) {
        return momentActions.stream().filter(a -> a.get("feedId").equals(moment.get("feedId")) && num(a.get("type")) == type).collect(toList());
    }

    private Map<String, Object> momentDetail(Map<String, Object> m, User viewer) {
        User author = usersById.get(m.get("userId"));
        List<Map<String, Object>> likes = actions(m, 1);
        List<Map<String, Object>> comments = actions(m, 2);
        Map<String, Object> out = obj("feedId", m.get("feedId"), "userId", author.userId, "gameId", m.get("gameId"), "type", m.get("type"),
                "nickname", author.nick, "avatar", person(author).get("avatar"), "text", m.get("text"), "links", m.get("links"),
                "timeDesc", timeDesc(num(m.get("time"))), "likeTotal", likes.size(),
                "isLike", likes.stream().anyMatch(a -> a.get("userId").equals(viewer.userId)) ? 1 : 0, "commentTotal", comments.size(),
                "content", m.get("content"), "images", m.get("images"));
        out.put("likes", likes.stream().map(a -> obj("userId", a.get("userId"), "nickname", usersById.get(a.get("userId")).nick)).collect(toList()));
        out.put("comments", comments.stream().map(a -> obj("userId", a.get("userId"), "nickname", usersById.get(a.get("userId")).nick,
                "text", a.get("text"), "links", a.get("links"), "replyUserId", a.get("replyUserId"), "name", replyName(a))).collect(toList()));
        return out;
    }

    private String replyName(Map<String, Object> action) {
        User replied = usersById.get(str(action.get("replyUserId")));
        return replied == null ? "" : replied.nick;
    }

    /** A page of the likes and comments (type 0) or of one of them (type 1, 2) others left on u's moments, latest first. */
    private List<Object> momentMessages(User u, long type, int page, int pageSize) {
        List<Object> all = new ArrayList<>();
        for (int i = momentActions.size() - 1; i >= 0; i--) {
            Map<String, Object> a = momentActions.get(i);
            Map<String, Object> m = moments.get(num(a.get("feedId")));
            if (m.get("userId").equals(u.userId) && !a.get("userId").equals(u.userId) && (type == 0 || num(a.get("type")) == type)) {
                User from = usersById.get(a.get("userId"));
                all.add(obj("type", a.get("type"), "feedId", m.get("feedId"), "gameId", m.get("gameId"), "userId", from.userId,
                        "nickname", from.nick, "avatar", person(from).get("avatar"), "text", a.get("text"), "links", a.get("links"),
                        "name", replyName(a), "replyRoleId", a.get("replyUserId"), "momentText", m.get("text"),
                        "thumbnail", m.get("thumbnail"), "timeDesc", timeDesc(num(a.get("time"))), "nickNameColor", ""));
            }
        }
        return slice(all, (page - 1) * pageSize, pageSize);
    }

    // ---- files ----

    /**
     * Publishes a new version of the app: /app/update offers it from now on, with its notes, and
     * the returned URL serves its file.
     */
    public synchronized String release(String version, String content, byte[] apk) {
        String url = keep("/gamehelper-" + version + ".apk", apk);
        release = obj("update", true, "force", false, "clientVersion", version, "content", content, "apkURL", url);
        return url;
    }

    /**
     * Publishes a system notice: /game/getpushmessage answers its menu action (the fields of a home
     * button: type, name, uri, ...) under the returned messageId, which the push then names.
     */
    public synchronized long notice(Map<String, Object> action) {
        notices.put(nextNoticeId, new LinkedHashMap<>(action));
        return nextNoticeId++;
    }

    /** Keeps the file at /file + path and returns its URL; an empty file is refused. */
    private String keep(String path, byte[] bytes) {
        if (bytes.length == 0) {
            throw new ApiError(-1, "文件为空");
        }
        files.put("/file" + path, bytes);
        return "http://" + host() + "/file" + path;
    }

    /** The user's helper QR code: a PNG of the invitation link that names them, kept as a file. */
    private String qrCode(User u) {
        try {
            BitMatrix m = new QRCodeWriter().encode(getBaseUrl() + "/app?from=" + u.userId, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return keep("/qrcode-" + u.userId + ".png", out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new ApiError(-1, "二维码生成失败");
        }
    }

    /** An 8x8 JPEG of one colour, made from the name: the picture of an avatar of the data file. */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, name.hashCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Serves a kept file, typed by its name. */
    private void file(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            body = files.get(exchange.getRequestURI().getPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
        send(exchange, body, type == null ? "application/octet-stream" : type);
    }

    /** Sends body, or the byte range ("bytes=start-end") the request asks for, as download threads do. */
    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ends = range.substring(6).split("-", -1);
            int start = Integer.parseInt(ends[0]);
            int end = ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
            body = Arrays.copyOfRange(body, start, Math.max(start, end + 1));
            status = 206;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The offline package of a web folder of the data file: its files, zipped flat. */
    private byte[] offlineZip(String folder) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, Object> f : map(map(map(data.get("offlinePages")).get(folder)).get("files")).entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(String.valueOf(f.getValue()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Serves /offline/<folder>.zip. */
    private void offlinePackage(HttpExchange exchange) throws IOException {
        String folder = exchange.getRequestURI().getPath().replaceAll("^/offline/|\\.zip$", "");
        byte[] body;
        synchronized (this) {
            body = map(data.get("offlinePages")).containsKey(folder) ? offlineZip(folder) : null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, body, "application/zip");
    }

    // ---- match records and game plug-ins ----

    /**
     * The match gameSeq of the data file as roleId saw it: both camps' totals and players, with
     * roleId's camp (myPlayCamp) and row (isSelf) marked.
     */
    private Map<String, Object> battleDetail(long roleId, long gameSeq) {
        for (Object o : list(data.get("battles"))) {
            Map<String, Object> battle = map(o);
            if (num(battle.get("gameSeq")) != gameSeq) {
                continue;
            }
            Map<String, Object> out = new LinkedHashMap<>(battle);
            out.keySet().removeAll(List.of("blue", "red"));
            String myCamp = "";
            for (String camp : List.of("blue", "red")) {
                List<Object> players = new ArrayList<>();
                for (Object player : list(map(battle.get(camp)).get("players"))) {
                    Map<String, Object> row = new LinkedHashMap<>(map(player));
                    row.put("isSelf", num(row.get("roleId")) == roleId ? 1 : 0);
                    if (num(row.get("roleId")) == roleId) {
                        myCamp = camp;
                    }
                    players.add(row);
                }
                String side = camp.equals("blue") ? "Blue" : "Red";
                out.put("data" + side, map(battle.get(camp)).get("stats"));
                out.put("acntcamp" + side, players);
            }
            out.put("myPlayCamp", myCamp);
            return out;
        }
        throw new ApiError(-1, "对局不存在");
    }

    /** Serves /component/<gameId>.apk: the game's plug-in of the data file, "size" bytes naming it. */
    private void component(HttpExchange exchange) throws IOException {
        String gameId = exchange.getRequestURI().getPath().replaceAll("^/component/|\\.apk$", "");
        Object entry = map(data.get("components")).get(gameId);
        if (entry == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] line = ("plugin " + gameId + " v" + num(map(entry).get("version")) + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] body = new byte[(int) num(map(entry).get("size"))];
        for (int i = 0; i < body.length; i++) {
            body[i] = line[i % line.length];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // ---- news (info API) and comments (comment API) ----

    /** listinfo: a page of a channel's articles (type = channelId); detailinfo: one article. */
    private Object info(String path, Map<String, String> p) {
        boolean list = path.equals("/game/listinfo");
        List<Object> found = list(map(data.get("news")).get("articles")).stream().map(o -> map(o))
                .filter(a -> list ? num(a.get("channelId")) == lng(p, "type") : num(a.get("iInfoId")) == lng(p, "iInfoId")).map(a -> {
                    Map<String, Object> item = obj("sIsRedirect", "0", "sRedirectAddress", "", "sImageAbbrAddrMiddle", "", "iCmtType", 1);
                    item.putAll(a);
                    item.remove("comments");
                    item.put("iCmtAticleId", targetId(a));
                    return (Object) item;
                }).collect(toList());
        if (!list && found.isEmpty()) {
            throw new ApiError(-1, "资讯不存在");
        }
        int page = (int) Math.max(1, lng(p, "page"));
        return !list ? found.get(0) : obj("totalPages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE, "currPage", page,
                "list", slice(found, (page - 1) * PAGE_SIZE, PAGE_SIZE));
    }

    /** The page an article's shared link (/game/shareinfo?iInfoId=...) opens: its title and text. */
    private void shareInfo(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        Map<String, Object> article;
        try {
            article = map(info("/game/detailinfo", p));
        } catch (ApiError e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, ("<html><head><meta charset=\"utf-8\"><title>" + article.get("sTitle") + "</title></head><body><h1>"
                + article.get("sTitle") + "</h1>" + article.get("sContent") + "</body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    private static String targetId(Map<String, Object> article) {
        return article.containsKey("iCmtAticleId") ? str(article.get("iCmtAticleId")) : "info" + article.get("iInfoId");
    }

    private Map<String, Object> newComment(String targetId, String content, User author, String custom) {
        Object head = author == null || author.avatars.isEmpty() ? "" : author.avatars.get(0).get("smallUrl");
        Map<String, Object> c = obj("id", String.valueOf(nextCommentId++), "content", content, "time", System.currentTimeMillis() / 1000,
                "up", 0L, "custom", custom, "userinfo", obj("nick", author == null ? "" : author.nick, "head", head));
        comments.computeIfAbsent(targetId, k -> new ArrayList<>()).add(0, c);
        return c;
    }

    /** The comment API: counts, posting, up-votes, and the newest or most up-voted comments. */
    private Object article(String path, Map<String, String> p, String cookie) {
        String[] parts = path.split("/");
        if (path.equals("/article/batchcommentnum")) {
            return Arrays.stream(p.getOrDefault("targetid[]", "").split(","))
                    .map(id -> obj("targetid", id, "commentnum", comments.getOrDefault(id, List.of()).size())).collect(toList());
        } else if (path.equals("/article/comment")) {
            if (p.getOrDefault("content", "").trim().isEmpty()) {
                throw new ApiError(1, "评论内容不能为空");
            }
            // The author is the account named by the "uin=o<uin>" cookie.
            User author = cookie == null || !cookie.matches(".*uin=o\\d+.*") ? null
                    : usersByUin.get(Long.parseLong(cookie.replaceAll(".*uin=o(\\d+).*", "$1")));
            Map<String, Object> out = new LinkedHashMap<>(newComment(p.getOrDefault("targetid", ""), p.get("content"), author,
                    p.getOrDefault("thrdes", "")));
            out.put("commentid", out.get("id"));
            return out;
        } else if (path.startsWith("/article/comment/up/to/")) {
            Map<String, Object> c = comments.values().stream().flatMap(List::stream).filter(o -> o.get("id").equals(parts[5]))
                    .findFirst().orElseThrow(() -> new ApiError(2, "评论不存在"));
            c.put("up", num(c.get("up")) + ("0".equals(p.getOrDefault("uptype", "0")) ? 1 : -1));
            return obj("commentid", c.get("id"), "up", c.get("up"));
        } else if (parts.length == 4 && (parts[3].equals("comment") || parts[3].equals("hotcomment"))) {
            List<Map<String, Object>> all = new ArrayList<>(comments.getOrDefault(parts[2], List.of()));
            int reqnum = p.containsKey("reqnum") ? (int) lng(p, "reqnum") : PAGE_SIZE;
            if (parts[3].equals("hotcomment")) {
                all.removeIf(c -> num(c.get("up")) <= 0);
                all.sort((a, b) -> Long.compare(num(b.get("up")), num(a.get("up"))));
            }
            int from = parts[3].equals("comment") ? (int) (Math.max(1, lng(p, "page")) - 1) * reqnum : 0;
            return obj("commentid", slice(all, from, reqnum), "total", all.size());
        }
        log("unknown path " + path + " " + p.keySet());
        throw new ApiError(-1, "接口不存在");
    }

    // ---- small helpers: forms, maps, JSON ----

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** How long ago, as the app shows it: 刚刚, N分钟前, N小时前 or N天前. */
    private static String timeDesc(long millis) {
        long s = (System.currentTimeMillis() - millis) / 1000;
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    /** Adds a url-encoded form or query to p; a repeated key's values are joined with ",". */
    private static void form(String s, Map<String, String> p) {
        for (String part : s == null ? new String[0] : s.split("&")) {
            if (!part.isEmpty()) {
                int eq = part.indexOf('=');
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                p.merge(decode(eq < 0 ? part : part.substring(0, eq)), value, (a, b) -> a + "," + b);
            }
        }
    }

    /** URL-decodes; the comment scenes send raw text, kept as it is where it can't be decoded. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static <K, V> V find(Map<K, V> map, K key, String missing) {
        if (key == null || !map.containsKey(key)) {
            throw new ApiError(-1, missing);
        }
        return map.get(key);
    }

    private static int gameId(Map<String, String> p) {
        return (int) lng(p, "gameId");
    }

    private static long lng(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
    }

    private static List<Object> slice(List<?> all, int from, int count) {
        return new ArrayList<>(all.subList(Math.min(all.size(), from), Math.min(all.size(), from + count)));
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    private static long num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).longValue() : Long.parseLong(o.toString());
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON text. */
    static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
            return j.toString();
        } else if (o instanceof Collection) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((Collection<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        } else if (!(o instanceof String)) {
            return String.valueOf(o);
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }

    /** Reads JSON text into LinkedHashMap, ArrayList, String, Long, Double, Boolean and null. */
    private static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i++);
        }

        Object read() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (next() != (c == '{' ? '}' : ']')) {
                    i--;
                    do {
                        Object value = read();
                        if (c == '[') {
                            l.add(value);
                        } else if (!(value instanceof String) || next() != ':') {
                            throw new IllegalArgumentException("JSON: bad member before " + i);
                        } else {
                            m.put((String) value, read());
                        }
                    } while (next() == ',');
                }
                return c == '{' ? m : l;
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (char ch = s.charAt(i++); ch != '"'; ch = s.charAt(i++)) {
                    if (ch == '\\' && s.charAt(i) == 'u') {
                        ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                        i += 5;
                    } else if (ch == '\\') {
                        ch = s.charAt(i++);
                        ch = "nrtbf".indexOf(ch) >= 0 ? "\n\r\t\b\f".charAt("nrtbf".indexOf(ch)) : ch;
                    }
                    b.append(ch);
                }
                return b.toString();
            }
            int start = i - 1;
            while (i < s.length() && ",:}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word)
                    : word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
        }
    }
}
