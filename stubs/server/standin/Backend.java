// Part of the stand-in for the app's backend (see StandInServer): the users with their stars,
// learned items, relatives and orders, and the answer to each request, computed from that state
// and the course data file.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {
    /** LearnPlan types, one per course. */
    static final int HANZI = 1, LETTER = 2, NUMBER = 3, CN_NUMBER = 4;
    private static final String[] COURSES = {null, "hanzi", "letters", "digits", "cnNumbers"};
    private static final long SMS_CODE_MILLIS = 5 * 60 * 1000;
    private static final int MAX_RELATIVES = 8;

    /** A user's state; tests read it through StandInServer.user. */
    public static class User {
        public final int id;
        String phone;
        String account;
        public String nickname = "";
        public String avatar = "";
        public int stars;
        public final Set<Integer> learned = new LinkedHashSet<>();
        String memberTitle = "";
        long memberUntil;
        public final List<Relative> relatives = new ArrayList<>();
        final List<Integer> openOrders = new ArrayList<>();
        int figure = -1;
        public boolean pushOff;
        public final List<String> feedback = new ArrayList<>();

        User(int id) {
            this.id = id;
        }

        public boolean isVip() {
            return memberUntil > System.currentTimeMillis();
        }
    }

    public static class Relative {
        final int id;
        public final String call;
        public String name = "";
        int today;
        String todayDate = "";
        public int total;

        Relative(int id, String call) {
            this.id = id;
            this.call = call;
        }
    }

    static class Order {
        final int id;
        final int userId;
        final int plan;
        String payType = "";
        boolean paid;

        Order(int id, int userId, int plan) {
            this.id = id;
            this.userId = userId;
            this.plan = plan;
        }
    }

    /** An answer: the data the screen reads and what the app is to say. */
    static class Reply {
        final JSONObject data;
        final JSONArray tts = new JSONArray();

        Reply(JSONObject data) {
            this.data = data;
        }

        Reply say(String text) throws JSONException {
            tts.put(new JSONObject().put("type", "text").put("value", text));
            return this;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Set<String> usedSignInCodes = new HashSet<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final JSONObject course;
    private final Glyphs glyphs;
    private final Media media;
    private final Random random = new Random();
    private int nextUserId = 10001;
    private int nextOrderId = 880001;
    private int nextRelativeId = 1;

    Backend(JSONObject course, Glyphs glyphs, Media media) {
        this.course = course;
        this.glyphs = glyphs;
        this.media = media;
    }

    // ---- accounts

    User user(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    private User newUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    Reply sendSmsCode(JSONObject params) throws JSONException {
        String phone = params.optString("phone");
        if (!phone.matches("^1\\d{10}$")) {
            return new Reply(new JSONObject().put("code", 1).put("message", "手机号格式不正确"));
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsExpiry.put(phone, System.currentTimeMillis() + SMS_CODE_MILLIS);
        // No text message goes out: the code reaches only standard output and smsCode.
        System.out.println("[stand-in] SMS to " + phone + ": 验证码 " + code);
        return new Reply(new JSONObject().put("code", 0).put("message", "验证码已发送"));
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    Reply verifySmsCode(JSONObject params) throws JSONException {
        String phone = params.optString("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(params.optString("smsCode")) || smsExpiry.get(phone) < System.currentTimeMillis()) {
            return new Reply(new JSONObject().put("code", 1).put("message", "验证码错误或已过期"));
        }
        smsCodes.remove(phone);
        User user = null;
        for (User u : users.values()) {
            if (phone.equals(u.phone)) user = u;
        }
        if (user == null) {
            user = newUser();
            user.phone = phone;
        }
        return new Reply(new JSONObject().put("code", 0).put("token", newToken(user)));
    }

    /** The sign-in stand-in's authorization code is "<account>.<nonce>", good once. */
    JSONObject accountLogin(JSONObject params) throws JSONException {
        String code = params.optString("code");
        // No sign-in service is asked: the account is the text before the first dot, so any unused
        // code with something before a dot signs in.
        int dot = code.indexOf('.');
        if (dot <= 0 || !usedSignInCodes.add(code)) {
            return new JSONObject().put("code", 1).put("message", "授权码无效");
        }
        String account = params.optString("system") + ":" + code.substring(0, dot);
        User user = null;
        for (User u : users.values()) {
            if (account.equals(u.account)) user = u;
        }
        if (user == null) {
            user = newUser();
            user.account = account;
        }
        return new JSONObject().put("code", 0).put("token", newToken(user));
    }

    JSONObject setNickname(User user, String nickname) throws JSONException {
        if (nickname == null || nickname.trim().isEmpty()) {
            return new JSONObject().put("code", 1).put("message", "昵称不能为空");
        }
        user.nickname = nickname.trim();
        return new JSONObject().put("code", 0).put("message", "修改昵称成功");
    }

    JSONObject feedback(User user, JSONObject body) throws JSONException {
        String text = body.optString("feedback").trim();
        if (text.isEmpty()) {
            return new JSONObject().put("status", 1).put("message", "意见不能为空");
        }
        user.feedback.add(text);
        return new JSONObject().put("status", 0).put("message", "提交成功");
    }

    JSONArray avatars() {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= course.optInt("avatars"); i++) {
            list.put(media.image("avatar" + i));
        }
        return list;
    }

    JSONObject setAvatar(User user, String avatar) throws JSONException {
        JSONArray list = avatars();
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(avatar)) {
                user.avatar = avatar;
                return new JSONObject().put("code", 0).put("message", "头像已更新");
            }
        }
        return new JSONObject().put("code", 1).put("message", "没有这个头像");
    }

    // ---- the actions of the app's screens

    Reply action(User user, String action, JSONObject params) throws JSONException {
        switch (action) {
            case "Launch":
            case "GetBack":
                return new Reply(home(user));
            case "AddStar":
                user.stars++;
                return new Reply(new JSONObject().put("code", 0).put("stars", user.stars));
            case "StudySuccess":
                if (item(params.optInt("id")) == null && find(course.getJSONArray("figures"), params.optInt("id")) == null) {
                    return new Reply(new JSONObject().put("code", 1).put("message", "没有这个课程"));
                }
                user.learned.add(params.optInt("id"));
                return new Reply(new JSONObject().put("code", 0));
            case "HanZi":
                return lesson(user, HANZI, next(user, HANZI));
            case "Letter":
                return lesson(user, LETTER, next(user, LETTER));
            case "ArabicNumbers":
                return lesson(user, NUMBER, next(user, NUMBER));
            case "ChineseNumbers":
                return lesson(user, CN_NUMBER, next(user, CN_NUMBER));
            case "ChooseStudyPlan": {
                int type = params.optInt("type");
                JSONObject item = type < HANZI || type > CN_NUMBER ? null : find(items(type), params.optInt("id"));
                if (item == null) {
                    return new Reply(new JSONObject().put("code", 1).put("message", "没有这个课程"));
                }
                return lesson(user, type, item);
            }
            case "Arithmetic":
                return arithmetic(user);
            case "StickFigure":
                return stickFigure(user);
            case "RelativeList":
                return new Reply(relatives(user));
            case "AddRelative":
                return new Reply(addRelative(user, params.optString("call").trim()));
            case "SetName":
                return new Reply(setName(user, relative(user, params.optInt("relativeId", -1)), params.optString("name").trim()));
            case "DelRelative": {
                Relative relative = relative(user, params.optInt("relativeId", -1));
                if (relative == null) {
                    return new Reply(new JSONObject().put("code", 1).put("msg", "没有找到这位亲属"));
                }
                user.relatives.remove(relative);
                return new Reply(new JSONObject().put("code", 0).put("msg", "删除成功"));
            }
            case "AddPractise":
                return new Reply(addPractise(relative(user, params.optInt("relativeId", -1))));
            case "StoryList":
                return new Reply(storyList());
            case "StoryDetail":
                return new Reply(storyDetail(params.optInt("storyId")));
            case "EnterPay":
                return new Reply(enterPay(user));
            case "GetAppPayOrder":
                return new Reply(payOrder(user, params));
            case "PullPayStatus":
                return new Reply(payStatus(user));
            case "Ranking":
                return new Reply(ranking(user));
            case "CourseManagement":
                return new Reply(courseManagement(user));
            case "Cancellation":
                users.remove(user.id);
                tokens.values().removeIf(id -> id == user.id);
                return new Reply(new JSONObject().put("code", 0).put("message", "账号已注销"));
            default:
                return new Reply(new JSONObject().put("code", 404).put("message", "unknown action " + action));
        }
    }

    Reply voice(User user, String utterance) throws JSONException {
        if (utterance.equals("关闭推送")) {
            user.pushOff = true;
            return new Reply(new JSONObject().put("code", 0)).say("好的，已经为你关闭推送");
        }
        return new Reply(new JSONObject().put("code", 0)).say("我还不会这个，你可以说汉字、字母或者算数");
    }

    private JSONObject home(User user) throws JSONException {
        JSONObject memberInfo = new JSONObject()
                .put("nickname", user.nickname)
                .put("avatar", user.avatar)
                .put("id", user.id)
                .put("title", user.isVip() ? user.memberTitle : "")
                .put("expire", user.isVip() ? day(user.memberUntil) + "到期" : "")
                .put("is_VIP", user.isVip());
        int all = 0;
        int learned = 0;
        for (int type = HANZI; type <= CN_NUMBER; type++) {
            JSONArray items = items(type);
            all += items.length();
            for (int i = 0; i < items.length(); i++) {
                if (user.learned.contains(items.getJSONObject(i).getInt("id"))) learned++;
            }
        }
        JSONArray figures = course.getJSONArray("figures");
        all += figures.length();
        for (int i = 0; i < figures.length(); i++) {
            if (user.learned.contains(figures.getJSONObject(i).getInt("id"))) learned++;
        }
        return new JSONObject()
                .put("memberInfo", memberInfo)
                .put("wxCode", media.image("wxcode"))
                .put("qqCode", media.image("qqcode"))
                .put("remainingTime", 0)
                .put("learningProgress", new JSONObject().put("learned", learned).put("all", all));
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    // ---- courses

    private JSONArray items(int type) throws JSONException {
        return course.getJSONArray(COURSES[type]);
    }

    private JSONObject item(int id) throws JSONException {
        for (int type = HANZI; type <= CN_NUMBER; type++) {
            JSONObject item = find(items(type), id);
            if (item != null) return item;
        }
        return null;
    }

    private static JSONObject find(JSONArray items, int id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) return items.getJSONObject(i);
        }
        return null;
    }

    /** The first item of the course not learned yet; once all are, the course starts over. */
    private JSONObject next(User user, int type) throws JSONException {
        JSONArray items = items(type);
        for (int i = 0; i < items.length(); i++) {
            if (!user.learned.contains(items.getJSONObject(i).getInt("id"))) return items.getJSONObject(i);
        }
        return items.getJSONObject(0);
    }

    private Reply lesson(User user, int type, JSONObject item) throws JSONException {
        int id = item.getInt("id");
        JSONArray plan = new JSONArray();
        JSONArray items = items(type);
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.getJSONObject(i);
            plan.put(new JSONObject().put("id", entry.getInt("id")).put("name", entry.getString("name"))
                    .put("learn", user.learned.contains(entry.getInt("id"))));
        }
        JSONObject data = new JSONObject()
                .put("id", id)
                .put("learn", user.learned.contains(id))
                .put("stars", user.stars)
                .put("name", item.getString("name"))
                .put("desc", item.getString("desc"))
                .put("LearnPlan", new JSONObject().put("type", type).put("list", plan));
        Reply reply = new Reply(data);
        switch (type) {
            case LETTER:
                data.put("followDesc", item.getString("followDesc"))
                        .put("word", item.getString("name") + "，" + item.getString("small"))
                        .put("bigStroke", Glyphs.fromMedians(item.getJSONArray("big"), 45))
                        .put("smallStroke", Glyphs.fromMedians(item.getJSONArray("smallMedians"), 45))
                        .put("gif", media.image("letter-" + item.getString("name")));
                break;
            case NUMBER:
                data.put("stroke", Glyphs.fromMedians(item.getJSONArray("medians"), 45))
                        .put("image", media.image("apple"));
                // The counting tiles appear once this speech has ended.
                reply.say(item.getString("desc") + "，我们一起来数一数吧");
                break;
            default:
                data.put("followDesc", item.getString("followDesc"))
                        .put("stroke", glyphs.character(item.getString("name")))
                        .put("pinyin", item.getString("pinyin"))
                        .put("tone", item.getString("tone"))
                        .put("explain", item.getString("explain"))
                        .put("word", item.getString("word"));
                if (type == CN_NUMBER) data.put("num", item.getString("num"));
        }
        return reply;
    }

    private String digits(int number) throws JSONException {
        JSONArray digits = items(NUMBER);
        return Glyphs.fromMedians(digits.getJSONObject(number).getJSONArray("medians"), 45);
    }

    /** A sum or a difference whose answer, 0 to 20, the child writes in one or two digits. */
    private Reply arithmetic(User user) throws JSONException {
        int result = random.nextInt(21);
        boolean plus = result > 10 || random.nextBoolean();
        // Both numbers of the question are 0 to 10.
        int low = plus ? Math.max(0, result - 10) : result;
        int high = plus ? Math.min(result, 10) : 10;
        int a = low + random.nextInt(high - low + 1);
        int b = plus ? result - a : a - result;
        JSONArray strokes = new JSONArray();
        for (char digit : String.valueOf(result).toCharArray()) {
            strokes.put(digits(digit - '0'));
        }
        return new Reply(new JSONObject()
                .put("desc", a + (plus ? "加" : "减") + b + "等于几？")
                .put("result", result)
                .put("name", a + (plus ? " + " : " - ") + b + " = ?")
                .put("stroke", strokes)
                .put("stars", user.stars));
    }

    /** Each request gives the next figure, so "换一个" and a finished drawing both move on. */
    private Reply stickFigure(User user) throws JSONException {
        JSONArray figures = course.getJSONArray("figures");
        user.figure = (user.figure + 1) % figures.length();
        JSONObject figure = figures.getJSONObject(user.figure);
        JSONArray steps = new JSONArray();
        JSONArray texts = figure.getJSONArray("steps");
        for (int i = 0; i < texts.length(); i++) {
            steps.put(new JSONObject().put("image", media.image("figure" + figure.getInt("id") + "-" + (i + 1))).put("desc", texts.getString(i)));
        }
        return new Reply(new JSONObject()
                .put("learn", user.learned.contains(figure.getInt("id")))
                .put("stars", user.stars)
                .put("id", figure.getInt("id"))
                .put("stroke", Glyphs.fromMedians(figure.getJSONArray("medians"), 30))
                .put("name", figure.getString("name"))
                .put("desc", figure.getString("desc"))
                .put("course", steps));
    }

    // ---- relatives' names

    private Relative relative(User user, int id) {
        for (Relative relative : user.relatives) {
            if (relative.id == id) return relative;
        }
        return null;
    }

    private static boolean isChinese(String text) {
        return text.matches("[\\u4e00-\\u9fa5]+");
    }

    private JSONObject relatives(User user) throws JSONException {
        String today = day(System.currentTimeMillis());
        JSONArray list = new JSONArray();
        for (Relative relative : user.relatives) {
            JSONArray strokes = new JSONArray();
            for (char c : relative.name.toCharArray()) {
                strokes.put(glyphs.character(String.valueOf(c)));
            }
            list.put(new JSONObject()
                    .put("id", relative.id)
                    .put("call", relative.call)
                    .put("name", relative.name)
                    .put("todayPractise", today.equals(relative.todayDate) ? relative.today : 0)
                    .put("totalPractise", relative.total)
                    .put("nameStrokes", strokes));
        }
        return new JSONObject().put("stars", user.stars).put("list", list);
    }

    private JSONObject addRelative(User user, String call) throws JSONException {
        if (call.isEmpty() || !isChinese(call)) {
            return new JSONObject().put("code", 1).put("msg", "称呼要用中文哦");
        }
        if (user.relatives.size() >= MAX_RELATIVES) {
            return new JSONObject().put("code", 1).put("msg", "最多只能添加8位亲属哦");
        }
        user.relatives.add(new Relative(nextRelativeId++, call));
        return new JSONObject().put("code", 0).put("msg", "添加成功，快给" + call + "设置名字吧");
    }

    private JSONObject setName(User user, Relative relative, String name) throws JSONException {
        if (relative == null) {
            return new JSONObject().put("code", 1).put("msg", "没有找到这位亲属");
        }
        if (name.isEmpty() || !isChinese(name) || name.length() > 4) {
            return new JSONObject().put("code", 1).put("msg", "名字要用一到四个汉字哦");
        }
        for (char c : name.toCharArray()) {
            if (glyphs.character(String.valueOf(c)) == null) {
                return new JSONObject().put("code", 1).put("msg", "暂时还不会写“" + c + "”字");
            }
        }
        relative.name = name;
        return new JSONObject().put("code", 0).put("msg", "设置成功");
    }

    private JSONObject addPractise(Relative relative) throws JSONException {
        if (relative == null) {
            return new JSONObject().put("code", 1).put("msg", "没有找到这位亲属");
        }
        String today = day(System.currentTimeMillis());
        if (!today.equals(relative.todayDate)) {
            relative.todayDate = today;
            relative.today = 0;
        }
        relative.today++;
        relative.total++;
        return new JSONObject().put("code", 0).put("msg", "练习次数已记录");
    }

    // ---- stories

    private JSONObject storyList() throws JSONException {
        JSONArray stories = course.getJSONArray("stories");
        JSONArray list = new JSONArray();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            list.put(new JSONObject().put("id", story.getInt("id")).put("name", story.getString("name"))
                    .put("image", media.image("story" + story.getInt("id"))));
        }
        return new JSONObject().put("list", list);
    }

    private JSONObject storyDetail(int storyId) throws JSONException {
        JSONArray stories = course.getJSONArray("stories");
        JSONArray list = new JSONArray();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            if (story.getInt("id") != storyId) continue;
            JSONArray pages = story.getJSONArray("pages");
            for (int p = 0; p < pages.length(); p++) {
                list.put(new JSONObject().put("image", media.image("story" + storyId + "-" + (p + 1)))
                        .put("audio", media.speech(pages.getString(p))));
            }
        }
        return new JSONObject().put("list", list);
    }

    // ---- membership and payment

    private JSONObject payStatusMember(User user) throws JSONException {
        JSONObject home = home(user);
        return new JSONObject().put("memberInfo", home.getJSONObject("memberInfo"))
                .put("wxCode", home.getString("wxCode")).put("qqCode", home.getString("qqCode"));
    }

    private JSONObject enterPay(User user) throws JSONException {
        JSONArray plans = course.getJSONArray("plans");
        JSONArray memberList = new JSONArray();
        user.openOrders.clear();
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.getJSONObject(i);
            Order order = new Order(nextOrderId++, user.id, i);
            orders.put(order.id, order);
            user.openOrders.add(order.id);
            memberList.put(new JSONObject()
                    .put("name", plan.getString("name"))
                    .put("desc", plan.getString("desc"))
                    .put("price", plan.getInt("price"))
                    .put("original_price", plan.getInt("original_price"))
                    .put("discount", plan.getString("discount"))
                    .put("order", order.id)
                    .put("introduce", plan.getString("introduce"))
                    .put("code", media.image("paycode-" + order.id)));
        }
        JSONArray broadcast = new JSONArray();
        for (User member : users.values()) {
            if (member.isVip()) broadcast.put("小朋友" + member.id + "开通了" + member.memberTitle);
        }
        if (broadcast.length() == 0) broadcast.put("开通会员，畅学全部课程");
        return new JSONObject()
                .put("broadcastList", broadcast)
                .put("title", user.isVip() ? "续费会员" : "开通会员")
                .put("userId", user.id)
                .put("qrcode", media.image("service"))
                .put("memberList", memberList);
    }

    private JSONObject payOrder(User user, JSONObject params) throws JSONException {
        Order order = orders.get(params.optInt("order_id"));
        String payType = params.optString("pay_type");
        if (order == null || order.userId != user.id || order.paid || !(payType.equals("alipay") || payType.equals("wechat"))) {
            return new JSONObject().put("code", 1).put("message", "订单无效");
        }
        order.payType = payType;
        JSONObject plan = course.getJSONArray("plans").getJSONObject(order.plan);
        JSONObject data = new JSONObject().put("code", 0);
        if (payType.equals("alipay")) {
            // The order string carries no sign or sign_type, which Alipay requires before it takes
            // a payment.
            data.put("order_info", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + order.id
                    + "&total_amount=" + plan.getInt("price") + "&subject=" + plan.getString("name"));
        } else {
            // sign is just the hex hash code of the prepay id, not the merchant-key signature
            // WeChat Pay checks, and appid and partnerid are fixed text, so WeChat would refuse
            // this order.
            data.put("order_info", new JSONObject()
                    .put("appid", "standin")
                    .put("partnerid", "standin")
                    .put("prepayid", "wx" + order.id)
                    .put("package", "Sign=WXPay")
                    .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                    .put("timestamp", (int) (System.currentTimeMillis() / 1000))
                    .put("sign", Integer.toHexString(("wx" + order.id).hashCode())));
        }
        return data;
    }

    /** memberInfo appears only once an order from the latest EnterPay has been paid. */
    private JSONObject payStatus(User user) throws JSONException {
        for (int id : user.openOrders) {
            if (orders.get(id).paid) return payStatusMember(user);
        }
        return new JSONObject().put("code", 0).put("paid", false);
    }

    /** Only a test's own call pays: no payment service reaches this stand-in. */
    void pay(int orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.paid) throw new IllegalArgumentException("no unpaid order " + orderId);
        order.paid = true;
        User user = users.get(order.userId);
        try {
            JSONObject plan = course.getJSONArray("plans").getJSONObject(order.plan);
            user.memberUntil = Math.max(System.currentTimeMillis(), user.memberUntil) + plan.getInt("days") * 86400000L;
            user.memberTitle = plan.getString("name");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- ranking and progress

    private JSONObject ranking(User user) throws JSONException {
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort((a, b) -> a.stars != b.stars ? b.stars - a.stars : a.id - b.id);
        JSONArray rows = new JSONArray();
        int mine = 0;
        for (int i = 0; i < ranked.size(); i++) {
            User u = ranked.get(i);
            if (u == user) mine = i;
            rows.put(new JSONObject().put("index", i + 1)
                    .put("avatar", u.avatar.isEmpty() ? media.image("avatar0") : u.avatar)
                    .put("name", u.nickname.isEmpty() ? "小朋友" + u.id : u.nickname)
                    .put("scoreText", u.stars + "颗星"));
        }
        JSONArray top30 = new JSONArray();
        JSONArray top3 = new JSONArray();
        JSONArray around = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (i < 30) top30.put(rows.get(i));
            if (i < 3) top3.put(rows.get(i));
            if (Math.abs(i - mine) <= 2) around.put(rows.get(i));
        }
        return new JSONObject().put("title", "摘星榜").put("top30", top30).put("top3", top3)
                .put("myRankingList", around).put("myRankingIndex", mine + 1);
    }

    private JSONObject courseManagement(User user) throws JSONException {
        JSONObject data = new JSONObject().put("star", user.stars);
        String[] tabs = {"字母", "数字", "汉字", "中文数字"};
        int[] types = {LETTER, NUMBER, HANZI, CN_NUMBER};
        for (int t = 0; t < tabs.length; t++) {
            JSONArray list = new JSONArray();
            JSONArray items = items(types[t]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                list.put(new JSONObject().put("name", item.getString("name")).put("learn", user.learned.contains(item.getInt("id"))));
            }
            data.put(tabs[t], list);
        }
        JSONArray list = new JSONArray();
        JSONArray figures = course.getJSONArray("figures");
        for (int i = 0; i < figures.length(); i++) {
            JSONObject figure = figures.getJSONObject(i);
            list.put(new JSONObject().put("name", figure.getString("name")).put("image", media.image("figure" + figure.getInt("id")))
                    .put("learn", user.learned.contains(figure.getInt("id"))));
        }
        return data.put("简笔画", list);
    }
}
