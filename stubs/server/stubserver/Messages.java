package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

/**
 * Part of the stub server (stand-in for the app's server).
 * Order ("1") and system ("2") messages with their read state, and feedback with the platform's replies.
 */
final class Messages {
    private Messages() {
    }

    static void register(StubServer s) {
        s.auth("users/message", "{}", r -> ok("获取成功", obj("order_msg", unread(s, r, "1"), "system_msg", unread(s, r, "2"))));
        s.auth("users/messageList", "[]", r -> ok("获取成功", page(sorted(s.mine("messages", r).stream()
                .filter(m -> s(m, "type").equals(r.p("type"))).collect(Collectors.toList())), r, m -> {
            JsonObject o = pick(m, "id", "title", "content", "is_read");
            o.addProperty("add_time", fmt(t(m, "t"), "yyyy-MM-dd HH:mm"));
            return o;
        })));
        s.auth("users/messageDetail", "{}", r -> {
            JsonObject m = s.find(s.mine("messages", r), "id", r.p("msg_id"));
            if (m == null) return fail("消息不存在");
            m.addProperty("is_read", "1");
            return ok("获取成功", obj("title", s(m, "title"), "content", s(m, "content"), "add_time", fmt(t(m, "t"), "yyyy-MM-dd HH:mm")));
        });
        s.auth("users/feedback", "{}", r -> {
            String content = r.p("content").trim();
            if (content.isEmpty()) return fail("请输入反馈内容");
            if (content.length() > 300) return fail("反馈内容不能超过300字");
            JsonObject f = obj("id", s.newId(), "uid", s(r.u, "user_id"), "content", content, "mobile", r.p("mobile"),
                    "step", "待处理", "reply_content", "");
            f.addProperty("t", now());
            arr(s.db, "feedback").add(f);
            return ok("提交成功，感谢您的反馈", null);
        });
        s.auth("users/feedbackList", "[]", r -> ok("获取成功", page(sorted(s.mine("feedback", r)), r, f -> {
            JsonObject o = pick(f, "content", "step", "reply_content");
            o.addProperty("addtime", fmt(t(f, "t"), "yyyy-MM-dd HH:mm"));
            return o;
        })));
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(o -> -t(o, "t")));
        return list;
    }

    private static String unread(StubServer s, StubServer.Req r, String type) {
        long n = s.mine("messages", r).stream().filter(m -> s(m, "type").equals(type) && !"1".equals(s(m, "is_read"))).count();
        return n > 0 ? "您有" + n + "条未读消息" : "暂无未读消息";
    }
}
