// Stand-in for the app's API server (not to be had): the in-memory state and the endpoints of
// api/wallpaper/*, loaded from seed.json on the class path. One instance per server run.
package com.raltenia.xaasas.wallpaper.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    /** An answer with a code other than 200; its message is shown to the user. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Item {
        int id, likeCnt, setCnt, downCnt;
        String kind, title, img, video, date;
        List<String> tags;
        List<Integer> material;
    }

    private static final class User {
        String id, nickName, avatar, vipTime = "";
        int isVip;
        final Set<Integer> likes = new HashSet<>();
        final LinkedHashMap<Integer, String> downloads = new LinkedHashMap<>(); // wallpaperId -> time, oldest first
        final List<String> history = new ArrayList<>();                         // newest first
        final List<JSONObject> creations = new ArrayList<>();                   // newest first
        final List<JSONObject> messages = new ArrayList<>();                    // feedback and replies, oldest first
    }

    private final JSONObject seed;
    private final int pageSize;
    private int appSwitch;
    private String payUrl = ""; // a web cashier address pay answers instead of an app order when set
    private final List<Item> items = new ArrayList<>();
    private final Map<Integer, Item> byId = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> accounts = new HashMap<>(); // "qq:<openid>" / "wx:<code>" -> userId
    private int nextUserId = 10001, nextCreaId = 1, nextOrder = 1;

    Store(String seedJson) {
        seed = JSON.parseObject(seedJson, Feature.OrderedField);
        pageSize = seed.getIntValue("pageSize") > 0 ? seed.getIntValue("pageSize") : 6;
        appSwitch = seed.getIntValue("appSwitch");
        for (Object o : seed.getJSONArray("wallpapers")) {
            JSONObject w = (JSONObject) o;
            Item it = new Item();
            it.id = w.getIntValue("id");
            it.kind = w.getString("kind");
            it.title = w.getString("title");
            it.img = w.getString("img");
            it.video = w.getString("video") == null ? "" : w.getString("video");
            it.likeCnt = w.getIntValue("likeCnt");
            it.date = w.getString("date");
            it.tags = w.getJSONArray("tags").toJavaList(String.class);
            it.material = w.getJSONArray("material").toJavaList(Integer.class);
            items.add(it);
            byId.put(it.id, it);
        }
    }

    void setAppSwitch(int value) {
        appSwitch = value;
    }

    void setPayUrl(String url) {
        payUrl = url;
    }

    void setVip(String userId, boolean vip) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("unknown user " + userId);
        u.isVip = vip ? 1 : 0;
        u.vipTime = vip ? "2099-12-31" : "";
    }

    /** Answers one api/wallpaper/<path> call; base is "http://<host>/" as the client addressed us. */
    Object handle(String path, JSONObject p, String base) {
        switch (path) {
            case "index/rec": {
                User u = user(p, false);
                int type = intParam(p, "type");
                List<Item> list;
                switch (type) {
                    case 1: case 5: list = kind("wallpaper", x -> true); break;
                    case 2: list = kind("wallpaper", x -> true);
                        list.sort(Comparator.comparing((Item x) -> x.date).reversed().thenComparing(x -> -x.id)); break;
                    case 3: list = kind("wallpaper", x -> true);
                        list.sort(Comparator.comparingInt((Item x) -> -x.likeCnt).thenComparingInt(x -> x.id)); break;
                    case 4: list = kind("wallpaper", x -> x.video.isEmpty()); break;
                    case 6: list = kind("wallpaper", x -> !x.video.isEmpty()); break;
                    default: throw bad("type参数错误");
                }
                return feed(list, p, u, base);
            }
            case "dynamic":
                return feed(kind("wallpaper", x -> !x.video.isEmpty()), p, user(p, false), base);
            case "index/material": {
                User u = user(p, false);
                int type = intParam(p, "type");
                if (type < 1 || type > 3) throw bad("type参数错误");
                return feed(kind(null, x -> x.material.contains(type)), p, u, base);
            }
            case "tags/wallpaper": {
                User u = user(p, false);
                String tag = str(p, "tags");
                return feed(kind(null, x -> !"emoji".equals(x.kind) && x.tags.contains(tag)), p, u, base);
            }
            case "tags/emoji": {
                User u = user(p, false);
                String tag = str(p, "tags");
                return feed(kind("emoji", x -> x.tags.contains(tag)), p, u, base);
            }
            case "search/result": {
                User u = user(p, false);
                String kw = str(p, "keyword").trim();
                if (kw.isEmpty()) throw bad("请输入搜索内容");
                int pageNo = intParam(p, "pageNo");
                if (u != null && pageNo == 1) {
                    u.history.remove(kw);
                    u.history.add(0, kw);
                    if (u.history.size() > 10) u.history.remove(10);
                }
                return feed(kind(null, x -> x.title.contains(kw) || x.tags.stream().anyMatch(t -> t.contains(kw))), p, u, base);
            }
            case "tags": {
                JSONArray arr = new JSONArray();
                for (Object o : seed.getJSONArray("categories")) {
                    JSONObject c = (JSONObject) o;
                    arr.add(obj("img", fileUrl(base, c.getString("img")), "tags", c.getString("tags")));
                }
                return obj("wallpaperTags", arr);
            }
            case "wallpaper/set":
                return wallpaperSet(p);
            case "user/down": {
                User u = user(p, true);
                List<Map.Entry<Integer, String>> downs = new ArrayList<>(u.downloads.entrySet());
                java.util.Collections.reverse(downs);
                return page(downs, intParam(p, "pageNo"), "creations",
                        e -> obj("creaId", e.getKey(), "img", fileUrl(base, byId.get(e.getKey()).img), "time", e.getValue()));
            }
            case "user/down/del": {
                User u = user(p, true);
                List<Integer> ids = new ArrayList<>();
                for (String s : str(p, "wallpaperIds").split(",")) {
                    if (s.trim().isEmpty()) continue;
                    int id = parseInt(s.trim(), "wallpaperIds");
                    if (!u.downloads.containsKey(id)) throw bad("下载记录不存在");
                    ids.add(id);
                }
                if (ids.isEmpty()) throw bad("缺少参数：wallpaperIds");
                ids.forEach(u.downloads::remove);
                return new JSONObject();
            }
            case "search": {
                User u = user(p, false);
                return obj("hotList", new JSONArray(new ArrayList<>(seed.getJSONArray("hotWords"))),
                        "hisList", new JSONArray(u == null ? new ArrayList<>() : new ArrayList<>(u.history)));
            }
            case "search/del": {
                User u = user(p, false);
                if (u != null) u.history.clear();
                return new JSONObject();
            }
            case "emoji":
                user(p, false);
                return obj("emojis", new JSONArray(new ArrayList<>(seed.getJSONArray("emojiTags"))));
            case "creation/save": {
                User u = user(p, true);
                String file = str(p, "filePath"), cover = str(p, "cover");
                if (file.isEmpty() || cover.isEmpty()) throw bad("文件地址不能为空");
                int id = nextCreaId++;
                u.creations.add(0, obj("creaId", id, "cover", cover, "img", file,
                        "title", (cover.equals(file) ? "静态作品" : "动态作品") + id, "time", now()));
                return obj("creaId", id);
            }
            case "creation": {
                User u = user(p, true);
                int type = intParam(p, "type");
                if (type != 1 && type != 2) throw bad("type参数错误");
                List<JSONObject> list = u.creations.stream()
                        .filter(c -> c.getString("cover").equals(c.getString("img")) == (type == 1))
                        .collect(Collectors.toList());
                return page(list, intParam(p, "pageNo"), "creations", c -> c);
            }
            case "creation/del": {
                User u = user(p, true);
                int id = intParam(p, "creaId");
                if (!u.creations.removeIf(c -> c.getIntValue("creaId") == id)) throw bad("作品不存在");
                return new JSONObject();
            }
            case "login":
                return login(p, base);
            case "personal/index": {
                User u = user(p, false);
                JSONObject c = seed.getJSONObject("contacts"), banner = c.getJSONObject("banner");
                JSONObject d = profile(u);
                d.put("isRead", u == null ? 0 : u.messages.stream().filter(m -> m.getBooleanValue("reply") && !m.getBooleanValue("read")).count());
                d.put("qq", c.getString("qq"));
                d.put("businessContacts", c.getString("businessContacts"));
                d.put("isBanner", c.getIntValue("isBanner"));
                d.put("banner", obj("img", fileUrl(base, banner.getString("img")), "link", pageUrl(base, banner.getString("link"))));
                d.put("wxCode", c.getString("wxCode"));
                d.put("wxTitle", c.getString("wxTitle"));
                d.putAll(share(base));
                return d;
            }
            case "recharge": {
                JSONObject d = profile(user(p, false));
                JSONArray plans = new JSONArray();
                for (Object o : seed.getJSONArray("rechargePlans")) plans.add(copy((JSONObject) o));
                d.put("rechargeList", plans);
                return d;
            }
            case "pay":
                return pay(p, base);
            case "feedback": {
                User u = user(p, true);
                String contact = str(p, "contact"), content = str(p, "content").trim();
                if (content.isEmpty()) throw bad("反馈内容不能为空");
                String time = now();
                u.messages.add(obj("time", time, "content", content, "contact", contact, "reply", false, "read", true));
                u.messages.add(obj("time", time, "content", seed.getString("feedbackReply"), "reply", true, "read", false));
                return new JSONObject();
            }
            case "feedback/msg": {
                User u = user(p, true);
                JSONArray arr = new JSONArray();
                for (JSONObject m : u.messages) {
                    arr.add(obj("time", m.getString("time"), "content", m.getString("content")));
                    m.put("read", true);
                }
                return obj("feedbackList", arr);
            }
            case "ad/get": {
                user(p, false);
                int place = intParam(p, "adPlaceId");
                Integer platform = seed.getJSONObject("adPlatforms").getInteger(String.valueOf(place));
                return obj("adPlatform", appSwitch == 0 || platform == null ? 0 : platform);
            }
            default:
                throw new ApiException(404, "接口不存在：api/wallpaper/" + path);
        }
    }

    private Object wallpaperSet(JSONObject p) {
        int type = intParam(p, "type");
        User u = user(p, type == 1 || type == 3);
        int id = intParam(p, "wallpaperId");
        if (type == 2 && id == 0) return new JSONObject(); // the user's own creation, not a catalogue item
        Item it = byId.get(id);
        if (it == null) throw bad("壁纸不存在");
        switch (type) {
            case 1:
                if (u.likes.remove(id)) it.likeCnt--;
                else { u.likes.add(id); it.likeCnt++; }
                return obj("isLike", u.likes.contains(id) ? 1 : 0, "likeCnt", it.likeCnt);
            case 2:
                it.setCnt++;
                return obj("setCnt", it.setCnt);
            case 3:
                it.downCnt++;
                u.downloads.remove(id);
                u.downloads.put(id, now());
                return obj("downCnt", it.downCnt);
            default:
                throw bad("type参数错误");
        }
    }

    private Object login(JSONObject p, String base) {
        int type = intParam(p, "registerType");
        String account;
        // QQ openids and WeChat codes are taken as account keys exactly as sent, and nothing is
        // checked with QQ or WeChat. WeChat issues a fresh single-use code on each authorization,
        // and here that code is never exchanged with WeChat for the openid that stays the same for
        // one user. So each code-based login makes a new user.
        if (type == 2) account = "qq:" + str(p, "openid");
        else if (type == 1) account = "wx:" + (p.containsKey("code") ? str(p, "code") : str(p, "openid"));
        else throw bad("不支持的登录方式");
        if (account.endsWith(":")) throw bad("登录凭证不能为空");
        User u = users.get(accounts.get(account));
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.nickName = (type == 2 ? "QQ用户" : "微信用户") + u.id;
            u.avatar = fileUrl(base, seed.getString("defaultAvatar"));
            users.put(u.id, u);
            accounts.put(account, u.id);
        }
        String nick = p.getString("nickName"), avatar = p.getString("avatar");
        if (nick != null && !nick.isEmpty()) u.nickName = nick;
        if (avatar != null && !avatar.isEmpty()) u.avatar = avatar;
        JSONObject d = obj("userId", u.id, "isVip", u.isVip, "appSwitch", appSwitch);
        d.putAll(share(base));
        return d;
    }

    private Object pay(JSONObject p, String base) {
        user(p, true);
        int way = intParam(p, "payWay"), recId = intParam(p, "recId");
        JSONObject plan = null;
        for (Object o : seed.getJSONArray("rechargePlans")) {
            if (((JSONObject) o).getIntValue("recId") == recId) plan = (JSONObject) o;
        }
        if (plan == null) throw bad("套餐不存在");
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        JSONObject d = obj("url", payUrl);
        if (way == 2) {
            JSONObject a = copy(seed.getJSONObject("alipay"));
            a.put("productName", plan.getString("title"));
            a.put("productDetails", plan.getString("desc"));
            a.put("price", String.format("%.2f", plan.getDoubleValue("money")));
            a.put("outTradeNo", orderNo);
            a.put("notifyUrl", pageUrl(base, "pay/notify"));
            d.put("aliAppPay", a);
        } else if (way == 1) {
            JSONObject w = copy(seed.getJSONObject("wxpay"));
            // The prepayid, noncestr and sign are built here from the local order number and
            // String.hashCode, and no order is placed with WeChat Pay. In WeChat Pay, a prepayid
            // comes from its order API and the sign is a digest keyed with the merchant's API key,
            // so these values do not start a real payment in the WeChat app.
            w.put("prepayid", "wx" + orderNo);
            w.put("noncestr", Integer.toHexString(orderNo.hashCode()) + nextOrder);
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("sign", Integer.toHexString(("sign" + orderNo).hashCode()).toUpperCase());
            d.put("wxAppPay", w);
        } else {
            throw bad("支付方式错误");
        }
        return d;
    }

    // ---- helpers ----

    private JSONObject profile(User u) {
        return obj("avatar", u == null ? "" : u.avatar, "nickName", u == null ? "" : u.nickName,
                "userId", u == null ? "0" : u.id, "isVip", u == null ? 0 : u.isVip, "vipTime", u == null ? "" : u.vipTime);
    }

    private JSONObject share(String base) {
        JSONObject s = seed.getJSONObject("share");
        return obj("shareTitle", s.getString("shareTitle"), "shareDesc", s.getString("shareDesc"),
                "shareUrl", pageUrl(base, s.getString("shareUrl")));
    }

    private List<Item> kind(String kind, Predicate<Item> filter) {
        return items.stream().filter(x -> (kind == null || kind.equals(x.kind)) && filter.test(x)).collect(Collectors.toList());
    }

    private JSONObject feed(List<Item> list, JSONObject p, User u, String base) {
        return page(list, intParam(p, "pageNo"), "wallpaperList", x -> obj("wallpaperId", x.id,
                "img", fileUrl(base, x.img), "videoUrl", fileUrl(base, x.video),
                "likeCnt", x.likeCnt, "isLike", u != null && u.likes.contains(x.id) ? 1 : 0));
    }

    private <T> JSONObject page(List<T> list, int pageNo, String key, Function<T, Object> f) {
        if (pageNo < 1) throw bad("pageNo参数错误");
        int from = Math.min((pageNo - 1) * pageSize, list.size()), to = Math.min(from + pageSize, list.size());
        JSONArray arr = new JSONArray();
        for (T t : list.subList(from, to)) arr.add(f.apply(t));
        return obj(key, arr, "isNextPage", to < list.size() ? 1 : 0);
    }

    /** The user named by userId: null for "0" (anonymous) unless a login is needed. */
    private User user(JSONObject p, boolean needLogin) {
        String id = str(p, "userId");
        if ("0".equals(id)) {
            if (needLogin) throw new ApiException(400, "请先登录");
            return null;
        }
        User u = users.get(id);
        if (u == null) throw new ApiException(400, "用户不存在，请重新登录");
        return u;
    }

    private static String str(JSONObject p, String key) {
        Object v = p.get(key);
        if (v == null) throw bad("缺少参数：" + key);
        return v.toString();
    }

    private static int intParam(JSONObject p, String key) {
        return parseInt(str(p, key).trim(), key);
    }

    private static int parseInt(String s, String key) {
        try {
            return s.contains(".") ? (int) Double.parseDouble(s) : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw bad(key + "参数错误");
        }
    }

    private static ApiException bad(String message) {
        return new ApiException(400, message);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    static String fileUrl(String base, String name) {
        if (name == null) return "";
        return name.isEmpty() || name.startsWith("http") ? name : base + "files/" + name;
    }

    private static String pageUrl(String base, String path) {
        return path.startsWith("http") ? path : base + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
