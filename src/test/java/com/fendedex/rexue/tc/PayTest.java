/*
 * Tests paying through the UC SDK. The game's Pay call creates an order on the server and, on
 * success, hands UC a pay request whose callbackInfo and cpOrderId are the server's order id,
 * signed and carrying the role data. Refused paths and an unpaid order send the Lua cancel-loading
 * call, while a pay event that leaves the order processing sends no script at all. playing() sets
 * up the shared start state: launched, logged in and with role info set.
 */
package com.fendedex.rexue.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

public class PayTest extends AppTest {
	static final String CANCEL_LOADING = "local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=116,cancel = true});";
	static final String CREATE_ORDER = "/api/pay/create_order";

	User playing() {
		launch();
		User user = login();
		// The role id r1, name Hero and server id 3 given here reappear later in the order and in
		// the pay request.
		CommonSDK_Utils.UserInformation("r1", "Hero", "5", 3, "S3", "1", "0", "1700000000");
		settle();
		// Clears the Lua sent by login and role reporting, so each test sees only what Pay sends.
		lua().clear();
		return user;
	}

	@Test
	public void unpaidOrderReachesUcWithTheServerOrder() throws Exception {
		User user = playing();
		// Index of the first order this test creates, since the list still holds earlier requests.
		int orders = server.received(CREATE_ORDER).size();
		CommonSDK_Utils.Pay("game-order-1", 6.0f, "Gems", "60 gems", "gem60");
		await(() -> !lua().isEmpty());

		// An order that is not paid still ends with exactly one cancel-loading call to the script.
		assertEquals(Collections.singletonList(CANCEL_LOADING), lua());
		Map<String, String> order = server.received(CREATE_ORDER).get(orders);
		assertEquals(user.getUserId(), order.get("user_id"));
		assertEquals("game-order-1", order.get("game_extra"));
		assertEquals("gem60", order.get("product_id"));
		assertEquals("3", order.get("server_id"));
		assertTrue(order.get("extra_data").contains("\"roleName\":\"Hero\""));
		SDKParams pay = UCGameSdk.defaultSdk().lastPay();
		// orderOwner maps the callback order id back to its user, which shows that UC received the
		// server's order and not the game's order id.
		assertEquals(user.getUserId(), server.orderOwner((String) pay.get("callbackInfo")));
		assertEquals(pay.get("callbackInfo"), pay.get("cpOrderId"));
		assertEquals("http://127.0.0.1:18431/api/pay/notify", pay.get("notifyUrl"));
		assertEquals(32, ((String) pay.get("sign")).length());
		assertEquals("r1", pay.get("roleId"));
		// The float 6.0f reaches UC as the string "6.0".
		assertEquals("6.0", pay.get("amount"));
		assertNotNull(pay.get("accountId"));
		assertEquals(new JSONObject(order.get("extra_data")).getString("accountId"), pay.get("accountId"));
	}

	@Test
	public void placedOrderIsProcessingWithoutScript() {
		playing();
		// With this pay event set, the order stays placed and processing, so no script call
		// follows.
		UCGameSdk.defaultSdk().setPayEvent(7);
		SDKParams before = UCGameSdk.defaultSdk().lastPay();
		CommonSDK_Utils.Pay("game-order-2", 1.0f, "Gems", "10 gems", "gem10");
		// Waits for a new pay request object and then settles, so an empty Lua list means nothing
		// arrived afterwards.
		await(() -> UCGameSdk.defaultSdk().lastPay() != before);
		settle();
		assertTrue(lua().isEmpty());
	}

	@Test
	public void payBeforeLoginAndRefusedOrdersCancelTheLoading() {
		launch();
		List<Map<String, String>> orders = server.received(CREATE_ORDER);
		int sent = orders.size();
		// Before login, no order is created and the loading is cancelled at once.
		CommonSDK_Utils.Pay("game-order-3", 6.0f, "Gems", "60 gems", "gem60");
		await(() -> !lua().isEmpty());
		assertEquals(Collections.singletonList(CANCEL_LOADING), lua());
		assertEquals(sent, orders.size());

		login();
		lua().clear();
		SDKParams paid = UCGameSdk.defaultSdk().lastPay();
		// With an empty product id, a create_order request is still sent but refused, so UC
		// receives no new pay request.
		CommonSDK_Utils.Pay("game-order-4", 6.0f, "Gems", "60 gems", "");
		await(() -> !lua().isEmpty());
		assertEquals(Collections.singletonList(CANCEL_LOADING), lua());
		assertNotNull(orders.get(sent));
		assertSame(paid, UCGameSdk.defaultSdk().lastPay());
	}

	@Test
	public void orderWhoseCallbackFailsIsReportedFailed() {
		playing();
		PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
		request.setProductId("gem60");
		request.setExtraMap(new HashMap<String, String>());
		List<String> answers = new CopyOnWriteArrayList<>();
		// An exception thrown from onCreateOrderSuccess is turned into onCreateOrderFailed with
		// code 0, so both callbacks run, in that order.
		new CreateOrderRequest("uc_v2", request) {
			protected void onCreateOrderSuccess(String orderId, JSONObject extraData) {
				answers.add("created");
				throw new IllegalStateException(orderId);
			}

			protected void onCreateOrderFailed(int errorCode, String errorMessage) {
				answers.add("failed " + errorCode);
			}
		}.connect();
		// The callbacks arrive off the test thread, which is why the list is copy-on-write and the
		// test waits for both answers.
		await(() -> answers.size() > 1);
		assertEquals(List.of("created", "failed 0"), answers);
	}
}
