package com.valnodex.headline.standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.CashProto;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.HongBaoProto;
import com.valnodex.headline.data.proto.IncomeProto;
import com.valnodex.headline.data.proto.PopupPayload;
import com.valnodex.headline.data.proto.ReadTaskProto;
import com.valnodex.headline.data.proto.WithdrawProto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers (see StandInServer): income records, cash-out with
 * balance checks, the first cash-out steps, the new user's red packet, red-packet groups whose
 * packets are released on a schedule and grabbed once per user from what is left, and reading
 * tasks with their timed submission.
 */
final class Wallet {

    private static final class Group {
        int id;
        String name;
        int interval;
        int total;
        int shares;
        boolean gold;
        long lastRound = -1;
    }

    private static final class Packet {
        int id;
        Group group;
        long published;
        int left;
        int sharesLeft;
        final Map<Integer, Integer> grabs = new LinkedHashMap<>();
        final List<HongBaoProto.HongBaoResult> results = new ArrayList<>();
    }

    private final StandInApi api;
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final List<Packet> packets = new ArrayList<>();
    private int nextPacketId = 1;

    Wallet(StandInApi api) {
        this.api = api;
        for (String[] row : api.data.all("group")) {
            Group group = new Group();
            group.id = Integer.parseInt(row[1]);
            group.name = row[2];
            group.interval = Integer.parseInt(row[3]) * 60;
            group.total = Integer.parseInt(row[4]);
            group.shares = Integer.parseInt(row[5]);
            group.gold = "GOLD".equals(row[6]);
            groups.put(group.id, group);
        }
        api.route("/income/getRecordList", this::getRecordList);
        api.route("/income/cash", this::cash);
        api.route("/income/getCashRecords", this::getCashRecords);
        api.route("/income/getFirstCash", call -> call.reply(firstCashInfo(api.login(call))));
        api.route("/income/firstCash", this::firstCash);
        api.route("/redPacket/getNew", this::getNewRedPacket);
        api.route("/redPacket/open", this::openRedPacket);
        api.route("/redPacket/dismantle", this::dismantleRedPacket);
        api.route("/hongBao/getGroupList", this::getGroupList);
        api.route("/hongBao/qiangWenHao", this::queryRight);
        api.route("/hongBao/getLatest", this::getLatest);
        api.route("/hongBao/getHongBaoList", this::getHongBaoList);
        api.route("/hongBao/qiang", this::qiang);
        api.route("/reading/getItems", this::getItems);
        api.route("/reading/getTask", this::getTask);
        api.route("/reading/submit", this::submitTask);
    }

    private static String yuan(int cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    // ---- income and cash-out

    private void getRecordList(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        IncomeProto.IncomeRecordRequest request = IncomeProto.IncomeRecordRequest.parseFrom(call.in());
        List<IncomeProto.IncomeRecord> records = new ArrayList<>(request.getType() == IncomeProto.IncomeRecord.IncomeType.gold ? user.gold : user.money);
        Collections.reverse(records);
        int size = 10;
        long from = Math.max(0, request.getOffset());
        call.reply(IncomeProto.IncomeRecord.IncomeRecordResponse.newBuilder()
                .addAllRecords(records.subList((int) Math.min(from, records.size()), (int) Math.min(from + size, records.size())))
                .setNextOffset(from + size < records.size() ? from + size : -1).build());
    }

    private void withdraw(StandInApi.User user, int amount, String account, Call call) {
        if (user.info.getBalance() < amount) {
            throw Call.refuse(-1, "余额不足");
        }
        api.credit(user, false, "提现", -amount, call.now);
        user.cash.add(WithdrawProto.CashRecordsResult.newBuilder().setAmount(amount).setAccount(account)
                .setStatus("审核中").setTime(call.now).build());
    }

    private void cash(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        WithdrawProto.WithdrawRequest request = WithdrawProto.WithdrawRequest.parseFrom(call.in());
        if (request.getAmount() < api.data.setting("minCash")) {
            throw Call.refuse(-1, "最低提现 " + yuan(api.data.setting("minCash")) + " 元");
        }
        String account = "微信";
        if (request.getAccountType() == WithdrawProto.CashAccount.AccountType.alipay) {
            if (request.getAccount().trim().isEmpty() || request.getName().trim().isEmpty()) {
                throw Call.refuse(-1, "请填写支付宝账号和姓名");
            }
            account = "支付宝 " + request.getAccount().trim();
        }
        withdraw(user, request.getAmount(), account, call);
        call.reply(WithdrawProto.WithdrawResponse.newBuilder().setBalance(user.info.getBalance()).build());
    }

    private void getCashRecords(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        long cursor = Math.max(0, WithdrawProto.CashRecordsRequest.parseFrom(call.in()).getCursor());
        List<WithdrawProto.CashRecordsResult> records = new ArrayList<>(user.cash);
        Collections.reverse(records);
        int size = 10;
        call.reply(WithdrawProto.CashRecordsResult.CashRecordsResponse.newBuilder()
                .addAllRecords(records.subList((int) Math.min(cursor, records.size()), (int) Math.min(cursor + size, records.size())))
                .setNextCursor(cursor + size < records.size() ? cursor + size : -1).build());
    }

    /** The first cash-out opens once the user has been rewarded for enough article reads. */
    private CashProto.FirstCashInfo firstCashInfo(StandInApi.User user) {
        int steps = api.data.setting("firstCashSteps");
        int amount = api.data.setting("firstCashAmount");
        int done = Math.min(steps, user.rewardedReads.size());
        return CashProto.FirstCashInfo.newBuilder().setTitle("新手提现 " + yuan(amount) + " 元")
                .setSubtitle("阅读 " + steps + " 篇文章即可提现").setStepCount(steps).setStepUnit("篇").setCurrentStep(done)
                .setCashEnabled(!user.firstCashDone && done >= steps && user.info.getBalance() >= amount)
                .setActInfo(user.firstCashDone ? "已完成" : "已阅读 " + done + "/" + steps).build();
    }

    private void firstCash(Call call) {
        StandInApi.User user = api.login(call);
        if (user.firstCashDone) {
            throw Call.refuse(-1, "新手提现已完成");
        }
        if (user.rewardedReads.size() < api.data.setting("firstCashSteps")) {
            throw Call.refuse(-1, "还需阅读 " + (api.data.setting("firstCashSteps") - user.rewardedReads.size()) + " 篇文章");
        }
        withdraw(user, api.data.setting("firstCashAmount"), "新手提现", call);
        user.firstCashDone = true;
    }

    // ---- the new user's red packet

    private void getNewRedPacket(Call call) {
        StandInApi.User user = api.login(call);
        if (user.redPacket > 0) {
            call.reply(PopupPayload.RedPacketItem.newBuilder().setTitle("新人红包").setSubtitle("恭喜获得新人红包").setAmount(user.redPacket)
                    .addAvatar(user.info.getAvatar()).setAvatarHint(user.info.getNickname())
                    .setDescription("最高可得 " + yuan(api.data.setting("newUserRedPacket")) + " 元").setActionText("拆").build());
        }
    }

    private int open(StandInApi.User user, Call call) {
        int amount = user.redPacket;
        if (amount <= 0) {
            throw Call.refuse(-1, "没有可以打开的红包");
        }
        user.redPacket = 0;
        api.credit(user, false, "新人红包", amount, call.now);
        return amount;
    }

    private void openRedPacket(Call call) {
        StandInApi.User user = api.login(call);
        int amount = open(user, call);
        call.reply(PopupPayload.RedPacketItem.newBuilder().setTitle("新人红包").setSubtitle("已存入余额")
                .addAvatar(user.info.getAvatar()).setAmount(amount).setDescription(yuan(amount) + " 元").setActionText("知道了").build());
    }

    private void dismantleRedPacket(Call call) {
        int amount = open(api.login(call), call);
        call.reply(Feed.Envelope.Source.SourceInfo.newBuilder().setAuthor(Feed.Envelope.Source.SourceInfo.Meta.newBuilder()
                .setType(yuan(amount)).setValue("知道了").setKey("已存入余额")).build());
    }

    // ---- red-packet groups: one packet per round of the group's interval

    private Group group(int id) {
        Group group = groups.get(id);
        if (group == null) {
            throw Call.refuse(-1, "红包群不存在");
        }
        return group;
    }

    /** Releases the packets of the rounds that have started since the last look (20 at most). */
    private void release(Group group, long now) {
        long round = now / group.interval;
        for (long r = Math.max(group.lastRound + 1, round - 19); r <= round; r++) {
            Packet packet = new Packet();
            packet.id = nextPacketId++;
            packet.group = group;
            packet.published = r * group.interval;
            packet.left = group.total;
            packet.sharesLeft = group.shares;
            packets.add(packet);
        }
        group.lastRound = round;
    }

    private List<Packet> newestFirst(Group group, long now) {
        release(group, now);
        List<Packet> list = new ArrayList<>();
        for (Packet packet : packets) {
            if (packet.group == group) {
                list.add(0, packet);
            }
        }
        return list;
    }

    private HongBaoProto.HongBao hongBao(Packet packet) {
        return HongBaoProto.HongBao.newBuilder().setId(packet.id).setName(packet.group.name).setContent("恭喜发财，大吉大利")
                .setPusher(HongBaoProto.HongBaoUser.newBuilder().setName(packet.group.name))
                .setPublishTime(packet.published).addAllResults(packet.results).build();
    }

    private void getGroupList(Call call) {
        HongBaoProto.HongBaoGroupList.Builder list = HongBaoProto.HongBaoGroupList.newBuilder();
        int offset = call.request.getTimestamp() > 0 ? (int) (call.now - call.request.getTimestamp()) : 0;
        for (Group group : groups.values()) {
            release(group, call.now);
            long round = call.now / group.interval;
            HongBaoProto.HongBaoGroup.Builder item = HongBaoProto.HongBaoGroup.newBuilder().setId(group.id).setName(group.name)
                    .setLeftTime((int) ((round + 1) * group.interval)).setTimeOffset(offset).setDelayTime(1500).setServerTime(call.now);
            for (int i = 0; i < 6; i++) {
                item.addStartTimes((int) ((round + i) * group.interval));
            }
            list.addGroups(item);
        }
        call.reply(list.build());
    }

    /** Code 1: the user may grab in the group; code 0 with a GroupRight: not (not logged in). */
    private void queryRight(Call call) throws InvalidProtocolBufferException {
        group(HongBaoProto.QueryRightRequest.parseFrom(call.in()).getGroupId());
        if (api.user(call) == null) {
            call.code = 0;
            call.message = "登录后才能抢红包";
            call.reply(HongBaoProto.GroupRight.getDefaultInstance());
        }
    }

    private void getLatest(Call call) throws InvalidProtocolBufferException {
        HongBaoProto.GetLeastHongBaoRequest request = HongBaoProto.GetLeastHongBaoRequest.parseFrom(call.in());
        List<Packet> list = newestFirst(group(request.getGroupId()), call.now);
        if (!list.isEmpty() && list.get(0).id > request.getLeastId()) {
            call.reply(hongBao(list.get(0)));
        }
    }

    /** Newest first; page_flag is the id below which the next page starts, -1 after the last. */
    private void getHongBaoList(Call call) throws InvalidProtocolBufferException {
        HongBaoProto.GetHongBaoListRequest request = HongBaoProto.GetHongBaoListRequest.parseFrom(call.in());
        List<Packet> list = newestFirst(group(request.getGroupId()), call.now);
        HongBaoProto.HongBao.List.Builder page = HongBaoProto.HongBao.List.newBuilder().setPageFlag(-1);
        if (request.getPageFlag() >= 0) {
            int count = 0;
            for (Packet packet : list) {
                if (request.getPageFlag() == 0 || packet.id < request.getPageFlag()) {
                    if (count++ == 10) {
                        page.setPageFlag(page.getHongBao(9).getId());
                        break;
                    }
                    page.addHongBao(hongBao(packet));
                }
            }
        }
        call.reply(page.build());
    }

    /**
     * Grabs a share of the packet: code 1 with the amount (taken at random from what is left, the
     * last share takes all), 0 when the user has grabbed this packet before, -101 when none is left.
     */
    private void qiang(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        int id = HongBaoProto.QiangHongBaoRequest.parseFrom(call.in()).getHongbaoId();
        Packet packet = null;
        for (Packet p : packets) {
            packet = p.id == id ? p : packet;
        }
        if (packet == null) {
            throw Call.refuse(-1, "红包不存在");
        }
        HongBaoProto.QiangHongBaoResponse.Builder response = HongBaoProto.QiangHongBaoResponse.newBuilder().setButtonTitle("知道了");
        String unit = packet.group.gold ? " 金币" : " 元";
        if (packet.grabs.containsKey(user.uid)) {
            int got = packet.grabs.get(user.uid);
            call.code = 0;
            call.message = "已经抢过了";
            response.setType(HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.TIPS)
                    .setContent("你已经抢过这个红包了，抢到 " + (packet.group.gold ? String.valueOf(got) : yuan(got)) + unit);
        } else if (packet.sharesLeft == 0) {
            call.code = -101;
            call.message = "手慢了，红包已被抢完";
            response.setMessage(call.message);
        } else {
            int amount = packet.left;
            if (packet.sharesLeft > 1) {
                int most = Math.max(1, Math.min(packet.left - (packet.sharesLeft - 1), 2 * packet.left / packet.sharesLeft));
                amount = 1 + api.random.nextInt(most);
            }
            packet.left -= amount;
            packet.sharesLeft--;
            packet.grabs.put(user.uid, amount);
            api.credit(user, packet.group.gold, packet.group.name, amount, call.now);
            HongBaoProto.HongBaoResult.Builder result = HongBaoProto.HongBaoResult.newBuilder()
                    .setUser(HongBaoProto.HongBaoUser.newBuilder().setName(user.info.getNickname()))
                    .setMoneyType(packet.group.gold ? HongBaoProto.HongBaoResult.MoneyType.GOLD : HongBaoProto.HongBaoResult.MoneyType.MONEY);
            if (packet.group.gold) {
                result.setGold(amount);
                response.setType(HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.GOLD).setGold(amount);
            } else {
                result.setMoney(amount);
                response.setType(HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.MONEY).setMoney(amount);
            }
            if (packet.results.isEmpty()) {
                result.setType(HongBaoProto.HongBaoResult.ResultType.fastest);
            }
            packet.results.add(result.build());
            if (packet.sharesLeft == 0) {
                markLuckiest(packet);
            }
            call.message = "抢到了";
        }
        call.reply(response.build());
    }

    private static void markLuckiest(Packet packet) {
        int best = 0;
        for (int i = 1; i < packet.results.size(); i++) {
            HongBaoProto.HongBaoResult r = packet.results.get(i);
            HongBaoProto.HongBaoResult b = packet.results.get(best);
            best = r.getMoney() + r.getGold() > b.getMoney() + b.getGold() ? i : best;
        }
        if (best != 0) {
            packet.results.set(best, packet.results.get(best).toBuilder().setType(HongBaoProto.HongBaoResult.ResultType.luckiest).build());
        }
    }

    // ---- reading tasks: getTask starts the clock, submit pays once the reading time has passed

    private String[] task(int id) {
        for (String[] row : api.data.all("task")) {
            if (Integer.parseInt(row[1]) == id) {
                return row;
            }
        }
        throw Call.refuse(-1, "任务不存在");
    }

    private void getItems(Call call) {
        ReadTaskProto.Reading.ReadingItemList.Builder list = ReadTaskProto.Reading.ReadingItemList.newBuilder();
        for (String[] row : api.data.all("task")) {
            list.addItems(ReadTaskProto.ReadingItem.newBuilder().setId(Integer.parseInt(row[1])).setTitle(row[2])
                    .setSubtitle(row[3]).setImage(api.imageBase + "task-" + row[1] + ".png"));
        }
        call.reply(list.build());
    }

    private void getTask(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        String[] row = task(ReadTaskProto.GetTaskRequest.parseFrom(call.in()).getId());
        int id = Integer.parseInt(row[1]);
        boolean done = user.tasksDone.contains(id);
        if (!done && !user.taskStarts.containsKey(id)) {
            user.taskStarts.put(id, call.now);
        }
        call.reply(ReadTaskProto.ReadingTask.newBuilder().setId(id).setTitle(row[2]).setUrl(api.webBase + row[6])
                .setSeconds(Integer.parseInt(row[4])).setReward(Integer.parseInt(row[5])).setDone(done).build());
    }

    private void submitTask(Call call) throws InvalidProtocolBufferException {
        StandInApi.User user = api.login(call);
        String[] row = task(ReadTaskProto.SubmitTaskRequest.parseFrom(call.in()).getId());
        int id = Integer.parseInt(row[1]);
        Long started = user.taskStarts.get(id);
        if (user.tasksDone.contains(id)) {
            throw Call.refuse(-1, "任务已完成");
        }
        if (started == null) {
            throw Call.refuse(-1, "请先打开任务");
        }
        long left = started + Integer.parseInt(row[4]) - call.now;
        if (left > 0) {
            throw Call.refuse(-1, "还需阅读 " + left + " 秒");
        }
        int reward = Integer.parseInt(row[5]);
        user.tasksDone.add(id);
        api.credit(user, false, row[2], reward, call.now);
        call.reply(ReadTaskProto.SubmitTaskResponse.newBuilder().setReward(reward).setBalance(user.info.getBalance()).build());
    }
}
