// Part of the stub API server (see StubServer): auth/* and user/* (codes, accounts, sessions, profile, feedback).
package com.ixrinia.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.ixrinia.stubserver.StubServer.fail;
import static com.ixrinia.stubserver.StubServer.noLogin;
import static com.ixrinia.stubserver.StubServer.ok;

/**
 * Registers eight auth and user routes and serves them from the shared Store. getCode draws a
 * random six-digit code, keeps it with its type under the mobile number and logs it rather than
 * sending it. register accepts the code only with type 1 and getPass only with type 2, and both
 * then remove it. register and login each put a new UUID token into the sessions map. The four
 * user handlers answer noLogin when r.user is null, and only getCode and register add a "status"
 * field derived from errorCode.
 */
class UserApi {

    private static final String MOBILE = "1[345678]\\d{9}";
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    UserApi(StubServer srv) {
        s = srv.store;
        srv.route("auth/getcode", this::getCode);
        srv.route("auth/register", this::register);
        srv.route("auth/getpass", this::getPass);
        srv.route("auth/login", this::login);
        srv.route("user/setavatar", this::setAvatar);
        srv.route("user/setbasicinfo", this::setInfo);
        srv.route("user/updateFeedbackAttachment", this::feedbackAttachment);
        srv.route("user/setFeedback", this::setFeedback);
    }

    private static Map<String, Object> status(Map<String, Object> m) {
        m.put("status", m.get("errorCode").equals("0") ? "SUCCESS" : "FAIL");
        return m;
    }

    private String checkCode(String mobile, String code, int type) {
        if (!code.equals(s.codes.get(mobile)) || s.codeTypes.get(mobile) != type) return "验证码错误";
        return null;
    }

    private String session(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u);
        return token;
    }

    Object getCode(Req r) {
        String mobile = r.get("mobile");
        int type = r.num("code", 0);
        boolean known = s.userByMobile(mobile) != null;
        if (!mobile.matches(MOBILE)) return status(fail("1", "手机号有误"));
        if (type == 1 && known) return status(fail("1", "手机号已经注册"));
        if (type == 2 && !known) return status(fail("1", "手机号未注册"));
        if (type != 1 && type != 2) return status(fail("1", "验证码类型有误"));
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(mobile, code);
        s.codeTypes.put(mobile, type);
        StubServer.log("code for " + mobile + " (type " + type + "): " + code);
        return status(ok("验证码已发送", null));
    }

    Object register(Req r) {
        String mobile = r.get("mobile"), pwd = r.get("password");
        if (!mobile.matches(MOBILE)) return status(fail("1", "手机号有误"));
        if (s.userByMobile(mobile) != null) return status(fail("1", "手机号已经注册"));
        if (pwd.isEmpty()) return status(fail("1", "密码不能为空"));
        if (!pwd.equals(r.get("ckpassword"))) return status(fail("1", "两次输入的密码不一致"));
        String bad = checkCode(mobile, r.get("code"), 1);
        if (bad != null) return status(fail("1", bad));
        s.codes.remove(mobile);
        Store.User u = new Store.User();
        u.uid = s.next();
        u.mobile = mobile;
        u.password = pwd;
        u.regtime = Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss");
        s.users.add(u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authsign", session(u));
        return status(ok("注册成功", data));
    }

    Object getPass(Req r) {
        String mobile = r.get("mobile");
        Store.User u = s.userByMobile(mobile);
        if (u == null) return fail("1", "手机号未注册");
        if (r.get("password").isEmpty()) return fail("1", "密码不能为空");
        String bad = checkCode(mobile, r.get("code"), 2);
        if (bad != null) return fail("1", bad);
        s.codes.remove(mobile);
        u.password = r.get("password");
        return ok("密码修改成功", null);
    }

    Object login(Req r) {
        Store.User u = s.userByMobile(r.get("account"));
        if (u == null) return fail("1", "账号未注册");
        if (!u.password.equals(r.get("password"))) return fail("1", "密码错误");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", u.mobile);
        data.put("nickname", u.nickname);
        data.put("regtime", u.regtime);
        data.put("avatar", u.avatar);
        data.put("sex", u.sex);
        data.put("authsign", session(u));
        return ok("登录成功", data);
    }

    Object setAvatar(Req r) {
        if (r.user == null) return noLogin();
        Req.Part f = r.files.get("file");
        if (f == null) return fail("1", "请选择图片");
        r.user.avatar = s.save(r.user, f.name, f.data).src;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("src", r.user.avatar);
        return ok("上传成功", data);
    }

    Object setInfo(Req r) {
        if (r.user == null) return noLogin();
        // NetClient URL-encodes both values before Retrofit encodes them again.
        String name = Req.decode(r.get("nickname")), sex = Req.decode(r.get("sex"));
        if (name.trim().isEmpty()) return fail("1", "昵称不能为空");
        r.user.nickname = name;
        r.user.sex = sex;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", name);
        data.put("sex", sex);
        return ok("保存成功", data);
    }

    Object feedbackAttachment(Req r) {
        if (r.user == null) return noLogin();
        Req.Part f = r.files.get("file");
        if (f == null) return fail("1", "请选择图片");
        return ok("上传成功", Store.attachmentBean(s.save(r.user, f.name, f.data)));
    }

    Object setFeedback(Req r) {
        if (r.user == null) return noLogin();
        if (r.get("content").trim().isEmpty()) return fail("1", "反馈内容不能为空");
        List<String> attachment = jsonList(r.get("attachment"));
        if (attachment == null) return fail("1", "附件格式有误");
        Store.Feedback fb = new Store.Feedback();
        fb.uid = r.user.uid;
        fb.content = r.get("content");
        fb.contact = r.get("contact");
        fb.attachment = attachment;
        s.feedback.add(fb);
        return ok("感谢您的反馈", null);
    }

    /** A JSON array of strings as NetClient sends it; null when it is not one. */
    static List<String> jsonList(String json) {
        try {
            List<String> l = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            return l == null ? new ArrayList<String>() : l;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
