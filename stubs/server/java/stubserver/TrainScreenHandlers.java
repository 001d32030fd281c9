// Part of the backend stand-in: the train service methods ("train/...") that the train module's
// screens call beyond TrainHandlers: the ticket office account's profile (train_accounts, one per
// signed-in user).
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class TrainScreenHandlers {
    private TrainScreenHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getUserInfo", (r, s) -> Reply.ok(account(r, s)));
        server.register("train", "updateUserInfo", TrainScreenHandlers::updateUserInfo);
    }

    /** The ticket office account of the signed-in user. */
    static JSONObject account(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject account = store.first("train_accounts", a -> userId.equals(a.getString("userID")));
        if (account == null) {
            throw TrainHandlers.refusal("请先登录12306账号");
        }
        return account;
    }

    /** Writes the account holder's new data over the account; login and verification stay. */
    static JSONObject updateUserInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject account = account(request, store);
        JSONObject user = request.getJSONObject("user");
        if (user == null || user.getString("name") == null || user.getString("name").trim().isEmpty()) {
            throw TrainHandlers.refusal("姓名不能为空");
        }
        String mobile = user.getString("mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            throw TrainHandlers.refusal("请输入有效的11位手机号码");
        }
        for (String key : user.keySet()) {
            if (!key.equals("userID") && !key.equals("login") && !key.equals("password") && !key.equals("status")
                    && !key.equals("status_name")) {
                account.put(key, user.get(key));
            }
        }
        return Reply.ok(account);
    }
}
