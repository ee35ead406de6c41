package com.valnodex.headline.standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.ApiProto;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleMessages;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.Global;
import com.valnodex.headline.data.proto.IncomeProto;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.MineProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.ShareProto;
import com.valnodex.headline.data.proto.Statistics;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.data.proto.WithdrawProto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Part of the stand-in for the app's servers (see StandInServer): the endpoints, keyed by path
 * (every API host shares them, as the hybrid pages and server actions may name any path), and the
 * accounts: verify codes it sends and checks, users, tokens, profile, global and "mine" config,
 * share info and the uploads it keeps. Articles and Wallet hold the other endpoints. Calls run one
 * at a time.
 */
final class StandInApi {

    /** One account and everything the server keeps for it. */
    static final class User {
        final int uid;
        String phone = "";
        String password = "";
        String openid = "";
        final UserProto.UserInfo.Builder info = UserProto.UserInfo.newBuilder();
        int apprentices;
        int redPacket;
        int unreadReplies;
        boolean firstCashDone;
        int readDay;
        int readsToday;
        final Set<Integer> rewardedReads = new HashSet<>();
        final List<IncomeProto.IncomeRecord> gold = new ArrayList<>();
        final List<IncomeProto.IncomeRecord> money = new ArrayList<>();
        final List<WithdrawProto.CashRecordsResult> cash = new ArrayList<>();
        final LinkedList<Integer> favourites = new LinkedList<>();
        final LinkedList<Integer> history = new LinkedList<>();
        final Set<Integer> lauds = new HashSet<>();
        final Set<Integer> sharesRewarded = new HashSet<>();
        final Map<Integer, Long> taskStarts = new HashMap<>();
        final Set<Integer> tasksDone = new HashSet<>();

        User(int uid) {
            this.uid = uid;
        }
    }

    final StandInData data;
    final SecureRandom random = new SecureRandom();
    final String webBase;
    final String imageBase = "http://api.example/image/";
    private final long startTime = System.currentTimeMillis() / 1000;
    private final Map<String, Call.Endpoint> routes = new HashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, Integer> dynamicDataCalls = new HashMap<>();
    private final List<Object> uploads = new ArrayList<>();
    private final Map<String, Integer> splashTurns = new HashMap<>();
    private final Articles articles;
    private final Wallet wallet;
    private int nextUid = 10001;
    private int adTurn;

    StandInApi(StandInData data) {
        this.data = data;
        webBase = data.text("webBase");
        articles = new Articles(this);
        wallet = new Wallet(this);

        route("/user/getVerifyCode", this::getVerifyCode);
        route("/user/register", this::register);
        route("/user/login", this::loginByCode);
        route("/user/loginByPassword", this::loginByPassword);
        route("/user/wechatLogin", this::wechatLogin);
        route("/user/logout", this::logout);
        route("/user/resetPassword", this::resetPassword);
        route("/user/changePassword", this::changePassword);
        route("/user/bindingPhone", this::bindPhone);
        route("/user/bindingAuthInfo", this::bindAuth);
        route("/user/getBaseUser", call -> call.reply(userInfo(login(call), call.now)));
        route("/user/changeUserInfo", this::changeUserInfo);
        route("/user/changeAvatar", this::changeAvatar);
        route("/global/getConfig", this::getConfig);
        route("/global/getMineConfig", this::getMineConfig);
        route("/global/getTabTips", this::getTabTips);
        route("/global/getDynamicData", this::getDynamicData);
        route("/global/getADConfig", this::getAdConfig);
        route("/global/actionTest", this::actionTest);
        route("/route/getRouteExtra", this::getRouteExtra);
        route("api.example/share/getInfo2", call -> shareInfo(call, false));
        route("api.service.example/share/getInfo2", call -> shareInfo(call, true));
        route("/share/report", this::shareReport);
        route("/statistics/upload", call -> uploads.addAll(Statistics.ActionList.parseFrom(call.in()).getActionsList()));
    }

    void route(String path, Call.Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    synchronized ApiProto.ResponseProto handle(String host, String path, String query, ApiProto.RequestProto request) {
        Call call = new Call(host, path, query, request != null ? request : ApiProto.RequestProto.getDefaultInstance());
        Call.Endpoint endpoint = routes.get(host + path);
        if (endpoint == null) {
            endpoint = routes.get(path);
        }
        try {
            if (endpoint == null) {
                throw Call.refuse(-404, "no such endpoint: " + host + path);
            }
            endpoint.handle(call);
        } catch (Call.Refusal refusal) {
            call.code = refusal.code;
            call.message = refusal.getMessage();
        } catch (InvalidProtocolBufferException e) {
            call.code = -2;
            call.message = "bad request data: " + e.getMessage();
        } catch (Exception e) {
            call.code = -500;
            call.message = String.valueOf(e);
            System.out.println("[stand-in] " + host + path + ": " + e);
        }
        return call.response();
    }

    synchronized void keepUpload(String path, Map<String, String> form) {
        form.put("path", path);
        uploads.add(form);
        System.out.println("[stand-in] collector.example" + path + " upload kept: " + form);
    }

    synchronized byte[] avatar(String path) {
        return avatars.get(path);
    }

    /**
     * The update server: the newest version of the app key on the platform (the data file's upgrade
     * line) as properties, or null for an app it does not know.
     */
    synchronized byte[] latestVersion(String appKey, String platform) throws IOException {
        for (String[] row : data.all("upgrade")) {
            if (row[1].equals(appKey) && row[2].equals(platform)) {
                Properties latest = new Properties();
                latest.setProperty("versionCode", row[3]);
                latest.setProperty("versionName", row[4]);
                latest.setProperty("notes", row[5]);
                latest.setProperty("url", row[6]);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                latest.store(out, null);
                return out.toByteArray();
            }
        }
        return null;
    }

    // ---- users and tokens

    /** The user whose token the call carries, or null (no token, or one it did not issue). */
    User user(Call call) {
        Integer uid = tokens.get(call.request.getToken());
        return uid == null ? null : users.get(uid);
    }

    User userById(Integer uid) {
        return uid == null ? null : users.get(uid);
    }

    /** The logged-in user; -4002 without a token, -4001 for a token it did not issue. */
    User login(Call call) {
        if (call.request.getToken().isEmpty()) {
            throw Call.refuse(-4002, "请先登录");
        }
        User user = user(call);
        if (user == null || (call.request.getUserId() != 0 && call.request.getUserId() != user.uid)) {
            throw Call.refuse(-4001, "登录已失效，请重新登录");
        }
        return user;
    }

    /** Whose settings a call changes: the user's, or the device's before login. */
    String owner(Call call) {
        User user = user(call);
        return user != null ? "u" + user.uid : "d" + call.request.getUuid();
    }

    UserProto.UserInfo userInfo(User user, long now) {
        int today = 0;
        int total = 0;
        for (IncomeProto.IncomeRecord record : user.money) {
            if (record.getAmount() > 0) {
                total += record.getAmount();
                today += day(record.getTime()) == day(now) ? record.getAmount() : 0;
            }
        }
        return user.info.setTodayIncome(today).setTotalIncome(total)
                .setApprentices(String.valueOf(user.apprentices)).build();
    }

    static int day(long epochSeconds) {
        return (int) ((epochSeconds + 8 * 3600) / 86400);
    }

    /** Adds gold (coins) or money (cents) with its income record; negative amounts spend. */
    void credit(User user, boolean gold, String title, int amount, long now) {
        IncomeProto.IncomeRecord record = IncomeProto.IncomeRecord.newBuilder()
                .setTitle(title).setAmount(amount).setTime(now).build();
        if (gold) {
            user.info.setCoin(user.info.getCoin() + amount);
            user.gold.add(record);
        } else {
            user.info.setBalance(user.info.getBalance() + amount);
            user.money.add(record);
        }
    }

    private User newUser(long now) {
        User user = new User(nextUid++);
        user.info.setUid(user.uid).setNickname("读者" + user.uid)
                .setAvatar(imageBase + "avatar-" + user.uid + ".png")
                .setInviteCode("HL" + Integer.toString(user.uid * 37 + 1000, 36).toUpperCase(Locale.ROOT));
        user.redPacket = data.setting("newUserRedPacket");
        users.put(user.uid, user);
        return user;
    }

    private void setPhone(User user, String phone) {
        user.phone = phone;
        user.info.setPhone(phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private void loggedIn(Call call, User user) {
        byte[] token = new byte[16];
        random.nextBytes(token);
        StringBuilder hex = new StringBuilder();
        for (byte b : token) {
            hex.append(String.format("%02x", b));
        }
        tokens.put(hex.toString(), user.uid);
        call.reply(UserProto.LoginResponse.newBuilder().setUser(userInfo(user, call.now)).setToken(hex.toString()).build());
    }

    private static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw Call.refuse(-1, "手机号格式不正确");
        }
        return phone;
    }

    private static String password(String md5) {
        if (!md5.matches("[0-9a-f]{32}")) {
            throw Call.refuse(-1, "密码格式不正确");
        }
        return md5;
    }

    // ---- verify codes: sent (printed, as an SMS would arrive), then checked once

    private void getVerifyCode(Call call) throws InvalidProtocolBufferException {
        UserProto.VerifyCodeRequest request = UserProto.VerifyCodeRequest.parseFrom(call.in());
        String phone = phone(request.getPhone());
        UserProto.VerifyCodeRequest.VerifyCodeType type = request.getType();
        User owner = byPhone(phone);
        if (type == UserProto.VerifyCodeRequest.VerifyCodeType.register && owner != null) {
            throw Call.refuse(-1, "该手机号已注册");
        }
        if (type == UserProto.VerifyCodeRequest.VerifyCodeType.resetPassword && owner == null) {
            throw Call.refuse(-1, "该手机号未注册");
        }
        if (type == UserProto.VerifyCodeRequest.VerifyCodeType.bindingPhone && owner != null) {
            throw Call.refuse(-1, "该手机号已绑定其他账号");
        }
        String key = type + ":" + phone;
        long[] sent = codes.get(key);
        if (sent != null && call.now - sent[1] < 60) {
            throw Call.refuse(-1, "验证码已发送，请 " + (60 - (call.now - sent[1])) + " 秒后再试");
        }
        int code = 100000 + random.nextInt(900000);
        codes.put(key, new long[]{code, call.now});
        System.out.println("[stand-in SMS] to " + phone + ": verify code " + code + " (" + type + ")");
        call.message = "验证码已发送";
    }

    private void checkCode(Call call, String phone, UserProto.VerifyCodeRequest.VerifyCodeType type, String code) {
        String key = type + ":" + phone;
        long[] sent = codes.get(key);
        if (sent == null || call.now - sent[1] > 600 || !String.valueOf(sent[0]).equals(code)) {
            throw Call.refuse(-1, "验证码错误或已过期");
        }
        codes.remove(key);
    }

    // ---- account endpoints

    private void register(Call call) throws InvalidProtocolBufferException {
        UserProto.AccountRequest request = UserProto.AccountRequest.parseFrom(call.in());
        String phone = phone(request.getPhone());
        String password = password(request.getPassword());
        if (byPhone(phone) != null) {
            throw Call.refuse(-1, "该手机号已注册");
        }
        User inviter = null;
        if (!request.getInviteCode().isEmpty()) {
            for (User user : users.values()) {
                if (user.info.getInviteCode().equalsIgnoreCase(request.getInviteCode())) {
                    inviter = user;
                }
            }
            if (inviter == null) {
                throw Call.refuse(-1, "邀请码无效");
            }
        }
        checkCode(call, phone, UserProto.VerifyCodeRequest.VerifyCodeType.register, request.getVerifyCode());
        User user = newUser(call.now);
        setPhone(user, phone);
        user.password = password;
        if (inviter != null) {
            inviter.apprentices++;
        }
        loggedIn(call, user);
        call.action = redPacketAction(user);
    }

    private void loginByCode(Call call) throws InvalidProtocolBufferException {
        UserProto.AccountRequest request = UserProto.AccountRequest.parseFrom(call.in());
        String phone = phone(request.getPhone());
        checkCode(call, phone, UserProto.VerifyCodeRequest.VerifyCodeType.login, request.getVerifyCode());
        User user = byPhone(phone);
        if (user == null) {
            user = newUser(call.now);
            setPhone(user, phone);
        }
        loggedIn(call, user);
    }

    private void loginByPassword(Call call) throws InvalidProtocolBufferException {
        UserProto.AccountRequest request = UserProto.AccountRequest.parseFrom(call.in());
        User user = byPhone(phone(request.getPhone()));
        if (user == null || user.password.isEmpty() || !user.password.equals(request.getPassword())) {
            throw Call.refuse(-1, "手机号或密码错误");
        }
        loggedIn(call, user);
    }

    private void wechatLogin(Call call) throws InvalidProtocolBufferException {
        UserProto.OAuthResult auth = UserProto.OAuthResult.parseFrom(call.in());
        if (auth.getOpenid().isEmpty()) {
            throw Call.refuse(-1, "微信授权失败");
        }
        for (User user : users.values()) {
            if (user.openid.equals(auth.getOpenid())) {
                loggedIn(call, user);
                return;
            }
        }
        User user = newUser(call.now);
        bindWechat(user, auth);
        loggedIn(call, user);
    }

    private void bindWechat(User user, UserProto.OAuthResult auth) {
        user.openid = auth.getOpenid();
        user.info.setWechat(auth.getNickname());
        if (!auth.getNickname().isEmpty()) {
            user.info.setNickname(auth.getNickname());
        }
        if (!auth.getAvatar().isEmpty()) {
            user.info.setAvatar(auth.getAvatar());
        }
    }

    private void logout(Call call) {
        login(call);
        tokens.remove(call.request.getToken());
    }

    private void resetPassword(Call call) throws InvalidProtocolBufferException {
        UserProto.AccountRequest request = UserProto.AccountRequest.parseFrom(call.in());
        String phone = phone(request.getPhone());
        String password = password(request.getPassword());
        User user = byPhone(phone);
        if (user == null) {
            throw Call.refuse(-1, "该手机号未注册");
        }
        checkCode(call, phone, UserProto.VerifyCodeRequest.VerifyCodeType.resetPassword, request.getVerifyCode());
        user.password = password;
        tokens.values().removeIf(uid -> uid == user.uid);
    }

    private void changePassword(Call call) throws InvalidProtocolBufferException {
        User user = login(call);
        UserProto.ChangePasswordRequest request = UserProto.ChangePasswordRequest.parseFrom(call.in());
        if (user.password.isEmpty() || !user.password.equals(request.getOldPassword())) {
            throw Call.refuse(-1, "原密码错误");
        }
        user.password = password(request.getNewPassword());
        tokens.values().removeIf(uid -> uid == user.uid);
    }

    private void bindPhone(Call call) throws InvalidProtocolBufferException {
        User user = login(call);
        UserProto.BindPhoneRequest request = UserProto.BindPhoneRequest.parseFrom(call.in());
        String phone = phone(request.getPhone());
        String password = password(request.getPassword());
        User owner = byPhone(phone);
        if (owner != null && owner != user) {
            throw Call.refuse(-1, "该手机号已绑定其他账号");
        }
        checkCode(call, phone, UserProto.VerifyCodeRequest.VerifyCodeType.bindingPhone, request.getVerifyCode());
        setPhone(user, phone);
        user.password = password;
    }

    private void bindAuth(Call call) throws InvalidProtocolBufferException {
        User user = login(call);
        UserProto.OAuthResult auth = UserProto.OAuthResult.parseFrom(call.in());
        if (auth.getOpenid().isEmpty()) {
            throw Call.refuse(-1, "微信授权失败");
        }
        for (User other : users.values()) {
            if (other != user && other.openid.equals(auth.getOpenid())) {
                throw Call.refuse(-1, "该微信已绑定其他账号");
            }
        }
        bindWechat(user, auth);
        call.message = "绑定成功";
    }

    private void changeUserInfo(Call call) throws InvalidProtocolBufferException {
        User user = login(call);
        UserProto.UserInfoRequest request = UserProto.UserInfoRequest.parseFrom(call.in());
        String nickname = request.getNickname().trim();
        if (nickname.isEmpty() || nickname.length() > 16) {
            throw Call.refuse(-1, "昵称需为 1 到 16 个字");
        }
        if (request.getSignature().length() > 60) {
            throw Call.refuse(-1, "签名不能超过 60 个字");
        }
        if (request.getBirth() < 0 || request.getBirth() > call.now) {
            throw Call.refuse(-1, "生日不正确");
        }
        user.info.setNickname(nickname).setSex(request.getSex()).setSignature(request.getSignature()).setBirth(request.getBirth());
    }

    private void changeAvatar(Call call) throws InvalidProtocolBufferException {
        User user = login(call);
        byte[] image = UserProto.AvatarRequest.parseFrom(call.in()).getAvatar().toByteArray();
        if (image.length < 4 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
            throw Call.refuse(-1, "头像需为 JPEG 图片");
        }
        String path = "/avatar/" + user.uid + "-" + call.now + ".jpg";
        avatars.put(path, image);
        user.info.setAvatar("http://api.example" + path);
        call.reply(UserProto.AvatarResponse.newBuilder().setAvatar(user.info.getAvatar()).build());
    }

    // ---- the new user's red packet, offered as an action after register and opened by
    // redPacket/dismantle (ActionManager) or redPacket/open (the "mine" page)

    private Feed.Envelope redPacketAction(User user) {
        Feed.Envelope dismantle = Feed.Envelope.newBuilder().setKind(Feed.Envelope.Kind.REQUESTPARAMS)
                .setAudio(Feed.Envelope.Body.newBuilder().setKey("redPacket/dismantle").setEnabled(true)).build();
        return Feed.Envelope.newBuilder().setKind(Feed.Envelope.Kind.POPUPREDPACKPARAMS1)
                .setBanner2(Feed.Envelope.Source.newBuilder().setTitle("新人红包").setSubtitle("恭喜获得新人红包")
                        .setImage(dismantle)).build();
    }

    // ---- config

    RouteProto.Route route(String type, boolean needLogin) {
        boolean extra = false;
        for (String[] row : data.all("extra")) {
            extra |= row[1].equals(type);
        }
        return RouteProto.Route.newBuilder().setType(RouteProto.RouteType.valueOf(type)).setNeedLogin(needLogin).setPath(type)
                .setHasExtra(extra).build();
    }

    /** The tab bar, in the config and again in the dynamic data (MainFragment rebuilds its tabs from either). */
    private List<AppProto.TabItemInfo> tabs() {
        List<AppProto.TabItemInfo> tabs = new ArrayList<>();
        for (String[] tab : data.all("tab")) {
            tabs.add(AppProto.TabItemInfo.newBuilder().setId(tab[1]).setText(tab[2])
                    .setIcon(imageBase + "tab-" + tab[1] + ".png").setRoute(route(tab[3], false))
                    .setReselectable("1".equals(tab[4])).build());
        }
        return tabs;
    }

    private void getConfig(Call call) {
        AppProto.AppConfig.Builder config = AppProto.AppConfig.newBuilder().addAllTabs(tabs());
        AppProto.AppLinks links = AppProto.AppLinks.newBuilder().setTaskUrl(webBase + "task.html")
                .setLevelUrl(webBase + "level.html").setCommentUrl(webBase + "comment.html")
                .setQuestionUrl(webBase + "question.html").setWalletUrl(webBase + "wallet.html")
                .setHongBaoResult(webBase + "hongbao/result.html?id={id}").setTaskCenterUrl(webBase + "task-center.html")
                .setUrl(webBase + "contact.html").setContactUrl(webBase + "contact.html")
                .setLicenceUrl(webBase + "licence.html").setAboutUrl(webBase + "about.html")
                .setDetailUrl(articles.all().get(0).toByteString()).build();
        Global.ViewUrl.ViewUrlVersion.Builder versions = Global.ViewUrl.ViewUrlVersion.newBuilder();
        for (String url : new String[]{links.getTaskUrl(), links.getWalletUrl(), links.getCommentUrl(), links.getAboutUrl()}) {
            versions.putKey(url, Global.ViewUrl.newBuilder().setVersion(String.valueOf(startTime)).build());
        }
        call.reply(config.setLinksData(links.toByteString()).setShareEnabled(true)
                .setShareConfig(ShareProto.ShareConfig.getDefaultInstance()).setCommentHint("写下你的评论")
                .setReadRewardLimit(data.setting("readRewardLimit")).setAppJsUrl(webBase + "js/app/app.js")
                .setViewUrl(versions).setUnreadCount(data.setting("readRewardLimit"))
                .setRouteExtraFrequency(300).build());
    }

    private void getMineConfig(Call call) {
        User user = user(call);
        UserProto.UserInfo info = user != null ? userInfo(user, call.now) : UserProto.UserInfo.getDefaultInstance();
        MineProto.MinePage.Builder page = MineProto.MinePage.newBuilder();
        for (String[] income : data.all("income")) {
            MineProto.IncomeItem.Type type = MineProto.IncomeItem.Type.valueOf(income[1]);
            int value = type == MineProto.IncomeItem.Type.balance ? info.getBalance()
                    : type == MineProto.IncomeItem.Type.today ? info.getTodayIncome() : info.getTotalIncome();
            page.addIncomes(MineProto.IncomeItem.newBuilder().setType(type).setTitle(income[2]).setUnit(income[3])
                    .setValue(type == MineProto.IncomeItem.Type.apprentices ? String.valueOf(user != null ? user.apprentices : 0)
                            : String.format(Locale.ROOT, "%.2f", value / 100.0))
                    .setRoute(route("wallet", true)));
        }
        for (String[] button : data.all("minebutton")) {
            MineProto.MineButton.Builder item = MineProto.MineButton.newBuilder().setTitle(button[1])
                    .setIcon(imageBase + "mine-" + button[2] + ".png").setRoute(route(button[2], true));
            if ("readingList".equals(button[2]) && user != null) {
                int open = data.all("task").size() - user.tasksDone.size();
                item.setTip(open > 0 ? String.valueOf(open) : "");
            }
            page.addButtons(item);
        }
        for (String[] row : data.all("mineitem")) {
            MineProto.MineItem.Style style = MineProto.MineItem.Style.valueOf(row[1]);
            if (style == MineProto.MineItem.Style.firstCash && (user == null || user.firstCashDone)) {
                continue;
            }
            MineProto.MineItem.Builder item = MineProto.MineItem.newBuilder().setStyle(style).setTitle(row[2])
                    .setSubtitle(row[3]).setSubtitleColor("#999").setShowDivider(true);
            if (!row[4].isEmpty()) {
                item.setRoute(route(row[4], true));
            }
            page.addItems(item);
        }
        call.reply(page.build());
    }

    private void getTabTips(Call call) {
        User user = user(call);
        AppProto.TabTips.Builder tips = AppProto.TabTips.newBuilder();
        int open = data.all("task").size() - (user != null ? user.tasksDone.size() : 0);
        if (open > 0) {
            tips.putTips("task", String.valueOf(open));
        }
        if (user != null && user.redPacket > 0) {
            tips.putTips("mine", "红包");
        }
        call.reply(tips.build());
    }

    private void getDynamicData(Call call) {
        User user = user(call);
        AppProto.MessageInfo.Builder info = AppProto.MessageInfo.newBuilder().addAllTabs(tabs())
                .setHasNewTask(data.all("task").size() > (user != null ? user.tasksDone.size() : 0));
        if (user != null) {
            info.setCount(user.readDay == day(call.now) ? user.readsToday : 0)
                    .setHasNewMessage(user.unreadReplies > 0)
                    .setRedPacketCount(user.redPacket > 0 ? 1 : 0).setRedDot(user.redPacket > 0);
            user.unreadReplies = 0;
        }
        if (dynamicDataCalls.merge(call.request.getUuid(), 1, Integer::sum) > 1) {
            info.setArticle(articles.article(data.setting("hotArticle")));
        }
        call.reply(info.build());
    }

    /** A device's n-th call gets the n-th splash of the data file (then the first again); inner shows the next article. */
    private void getAdConfig(Call call) {
        List<String[]> splashes = data.all("splash");
        String[] splash = splashes.get((splashTurns.merge(call.request.getUuid(), 1, Integer::sum) - 1) % splashes.size());
        AppProto.AdConfig.Builder config = AppProto.AdConfig.newBuilder().setDuration(data.setting("adDuration"))
                .setSource(AppProto.AdConfig.Source.valueOf(splash[1])).setPlacementId(splash[2]);
        if (config.getSource() == AppProto.AdConfig.Source.inner) {
            List<ArticleProto.Article> all = articles.all();
            ArticleProto.Article article = all.get(adTurn++ % all.size());
            config.setInfo(AppProto.AdConfig.AdInfo.newBuilder().setImageUrl(imageBase + "splash-" + article.getId() + ".png")
                    .setClickUrl(article.toByteString()));
        }
        call.reply(AppProto.AdConfigResponse.newBuilder().setSuccess(true).setConfig(config).build());
    }

    /** GET global/actionTest?type=KIND: answers with an action of that kind for the app to run. */
    private void actionTest(Call call) {
        String type = call.query.startsWith("type=") ? call.query.substring(5) : "";
        Feed.Envelope.Kind kind = null;
        for (Feed.Envelope.Kind k : Feed.Envelope.Kind.values()) {
            if (k != Feed.Envelope.Kind.UNRECOGNIZED && (k.name().equalsIgnoreCase(type) || String.valueOf(k.getNumber()).equals(type))) {
                kind = k;
            }
        }
        if (kind == null || kind == Feed.Envelope.Kind.KIND_NOT_SET) {
            throw Call.refuse(0, "unknown action type: " + type);
        }
        Feed.Envelope.Builder action = Feed.Envelope.newBuilder().setKind(kind);
        ArticleProto.Article article = articles.all().get(0);
        switch (kind) {
            case OPENURLOUTSIDEPARAMS:
                action.setBanner(Feed.Envelope.OpenUrl.newBuilder().setTitle(webBase + "about.html"));
                break;
            case ROUTEPARAMS:
                action.setAttachment(Feed.Envelope.Article2.newBuilder().setId(article.toByteString()));
                break;
            case SHAREPARAMS:
                action.setDetail(Feed.Envelope.Payload.newBuilder().setMeta(Feed.Envelope.Payload.Kind.PARAMS)
                        .setBody(ShareProto.ShareInfoRequest.newBuilder().setId(article.getId()).setType(article.getShareType())));
                break;
            case ALERTPARAMS:
                action.setAlertPayload(Feed.Envelope.Article.newBuilder().setFirst(ArticleMessages.ArticleBody.newBuilder()
                        .setTitle("action test").setMessage(type).setPositive("OK").setCancelable(true)));
                break;
            case REQUESTPARAMS:
                action.setAudio(Feed.Envelope.Body.newBuilder().setKey("global/getDynamicData"));
                break;
            case SCOREPARAMS:
                action.setExtra(Feed.Envelope.Score.newBuilder().setLabel("action test"));
                break;
            case POPUPPARAMS:
                action.setAuthor(Feed.Envelope.Banner.newBuilder().setFirst(RouteProto.Link.newBuilder()
                        .setImage(imageBase + "popup-test.png").setPopupStyle(0.6f)));
                break;
            default:
                action.setLink(Feed.Envelope.Subscription.newBuilder().setLabel("action test: " + kind));
                break;
        }
        call.action = action.build();
    }

    private void getRouteExtra(Call call) throws InvalidProtocolBufferException {
        String path = RouteProto.RouteExtraRequest.parseFrom(call.in()).getRoute();
        RouteProto.RouteExtraResponse.Builder extra = RouteProto.RouteExtraResponse.newBuilder();
        for (String[] row : data.all("extra")) {
            if (!row[1].equals(path)) {
                continue;
            }
            int id = Integer.parseInt(row[3]);
            String image = imageBase + "extra-" + id + ".png";
            if ("welfare".equals(row[2])) {
                extra.setWelfare(RouteProto.WelfareItem.newBuilder().setId(id).setInterval(Integer.parseInt(row[4]))
                        .setImage(image).setRecordOnClose(true).setNavigable(true).setRoute(route(row[5], true)));
            } else {
                extra.setLink(RouteProto.Link.newBuilder().setId(id).setInterval(Integer.parseInt(row[4]))
                        .setImage(image).setRoute(route(row[5], true)).setPopupStyle(0.6f).setRecordOnClose(true));
            }
        }
        call.reply(extra.build());
    }

    // ---- share

    /**
     * Share type 0 opens the share bar with the share info; any other type shares at once with the
     * share params. The two callers read the envelope type differently: SharePresenter
     * (api.example) takes SHAREINFO as the bar, ActionManager (api.service.example) takes BOOLBAR
     * as the bar and SHAREINFO as sharing at once.
     */
    private void shareInfo(Call call, boolean actionManager) throws InvalidProtocolBufferException {
        ShareProto.ShareInfoRequest request = ShareProto.ShareInfoRequest.parseFrom(call.in());
        ArticleProto.Article article = articles.article(request.getId());
        MessageModels.ShareParams params = MessageModels.ShareParams.newBuilder().setId(article.getId())
                .setUrl(article.getUrl()).setTitle(article.getTitle()).setContent(article.getContent())
                .setPlatform(request.getPlatform()).build();
        ShareProto.ShareEnvelope.Builder envelope = ShareProto.ShareEnvelope.newBuilder();
        if (request.getType() == 0) {
            envelope.setType(actionManager ? ShareProto.ShareEnvelope.ShareEnvelopeType.BOOLBAR : ShareProto.ShareEnvelope.ShareEnvelopeType.SHAREINFO)
                    .setShareInfo(MessageModels.ShareInfoResponse.newBuilder().setPlatform(request.getPlatform()).setParams(params));
        } else {
            envelope.setType(actionManager ? ShareProto.ShareEnvelope.ShareEnvelopeType.SHAREINFO : ShareProto.ShareEnvelope.ShareEnvelopeType.BOOLBAR)
                    .setShareParams(params);
        }
        call.reply(envelope.build());
    }

    /** Keeps the report; the first share of an article earns the user its share gold. */
    private void shareReport(Call call) throws InvalidProtocolBufferException {
        MessageModels.ShareReport report = MessageModels.ShareReport.parseFrom(call.in());
        uploads.add(report);
        User user = user(call);
        ArticleProto.Article article = articles.find(report.getId());
        if (user != null && article != null && user.sharesRewarded.add(article.getId())) {
            credit(user, true, "分享文章", article.getShareGold(), call.now);
        }
    }
}
