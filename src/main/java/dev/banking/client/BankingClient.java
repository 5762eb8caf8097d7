/*
 * Registers the client-side receivers that turn server packets into banking screens. Setup, login
 * and home packets update the screen that is already showing when it has the matching type, so
 * typed input survives a repeated packet; otherwise they replace it with a new screen. Result
 * packets go to an open home, cashier or payment screen and are dropped otherwise. Pending,
 * cashier and payment packets always open a fresh screen, discarding whatever is shown.
 */
package dev.banking.client;

import dev.banking.CashierOpenPayload;
import dev.banking.HomePayload;
import dev.banking.OpenPayload;
import dev.banking.PaymentRequestPayload;
import dev.banking.ResultPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class BankingClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Opens the screen that the code names; any other code is ignored.
        ClientPlayNetworking.registerGlobalReceiver(OpenPayload.ID, (payload, context) -> {
            class_310 mc = context.client();
            // The current screen is read once, so the instanceof checks below see the screen that
            // was showing when the packet arrived.
            class_437 cur = mc.field_1755;
            switch (payload.screen()) {
                case OpenPayload.SETUP -> {
                    // Already open: only update the message in place.
                    if (cur instanceof SetupScreen s) {
                        s.setMessage(payload.message());
                    } else {
                        mc.method_1507(new SetupScreen(payload.message()));
                    }
                }
                case OpenPayload.LOGIN -> {
                    if (cur instanceof LoginScreen s) {
                        s.setMessage(payload.message());
                    } else {
                        mc.method_1507(new LoginScreen(payload.message()));
                    }
                }
                // Unlike setup and login, a pending packet always replaces the current screen with
                // a new one built from secondsLeft.
                case OpenPayload.PENDING -> mc.method_1507(new PendingScreen(payload.secondsLeft()));
                default -> {
                }
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(HomePayload.ID, (payload, context) -> {
            class_310 mc = context.client();
            class_437 current = mc.field_1755;
            // Updating in place keeps the current mode, message and typed fields; a new HomeScreen
            // would start in home mode with empty inputs.
            if (current instanceof HomeScreen h) {
                h.update(payload);
            } else {
                mc.method_1507(new HomeScreen(payload));
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(ResultPayload.ID, (payload, context) -> {
            // Forwards the result to whichever banking screen is open.
            class_437 cur = context.client().field_1755;
            if (cur instanceof HomeScreen h) {
                h.onResult(payload.ok(), payload.message());
            } else if (cur instanceof CashierScreen s) {
                s.onResult(payload.ok(), payload.message());
            } else if (cur instanceof PaymentScreen p) {
                p.onResult(payload.ok(), payload.message());
            }
        });

        // Replacing a shown HomeScreen here runs its removed hook, which sends a logout.
        ClientPlayNetworking.registerGlobalReceiver(CashierOpenPayload.ID, (payload, context) ->
                context.client().method_1507(new CashierScreen(payload.targetName(), payload.business())));

        ClientPlayNetworking.registerGlobalReceiver(PaymentRequestPayload.ID, (payload, context) ->
                context.client().method_1507(new PaymentScreen(payload)));
    }
}
