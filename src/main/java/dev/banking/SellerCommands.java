/*
 * Registers chat commands that manage sellers and start a charge. The seller command runs only for
 * sources passing method_9259(2), and its add and remove branches edit the Sellers store. kasse,
 * under two spellings, lets a listed seller start charging another player within range. Each
 * handler returns 1 on success and 0 after sending an error to the source. On success, kasse
 * records the chosen customer in Cashier.PENDING_TARGET before sending the seller a
 * CashierOpenPayload.
 */
package dev.banking;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

public class SellerCommands {

    /**
     * seller add takes a player selector and then the rest of the line as the business, so the
     * name may contain spaces. seller remove takes one word and suggests the current names from
     * Sellers.names().
     */
    public static void register(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("seller")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("business", StringArgumentType.greedyString())
                                        .executes(ctx -> add(ctx.getSource(),
                                                class_2186.method_9315(ctx, "player"),
                                                StringArgumentType.getString(ctx, "business"))))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .suggests((ctx, builder) -> class_2172.method_9265(Sellers.names(), builder))
                                .executes(ctx -> remove(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "player"))))));

        // The same tree is registered under both spellings because Brigadier literals match
        // case-sensitively. No requires is attached here, so kasse itself checks who may use it.
        for (String name : new String[]{"kasse", "Kasse"}) {
            d.register(class_2170.method_9247(name)
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> kasse(ctx.getSource(),
                                    class_2186.method_9315(ctx, "player")))));
        }
    }

    /**
     * Trims first, then accepts 2 to 30 characters. For example, "  Shop " becomes "Shop" (4
     * characters) and passes, while "A" is rejected and returns 0. Adding a player who is already
     * listed replaces their entry, because Sellers.add puts by UUID.
     */
    private static int add(class_2168 src, class_3222 target, String business) {
        business = business.trim();
        if (business.length() < 2 || business.length() > 30) {
            src.method_9213(Msg.tr("banking.seller.err.business_length",
                    "The business name must be 2 to 30 characters long."));
            return 0;
        }
        String name = target.method_5477().getString();
        Sellers.add(target.method_5667(), name, business);
        // A final copy is needed because business was reassigned above, and the lambdas below can
        // only capture effectively final locals.
        final String b = business;
        src.method_9226(() -> Msg.tr("banking.seller.added", "%s is now a seller of \"%s\".", name, b)
                .method_27692(class_124.field_1060), true);
        target.method_7353(Msg.tr("banking.seller.added_player",
                        "[Bank] You are now a seller of \"%s\". Charge customers with /Kasse [player].", b)
                .method_27692(class_124.field_1060), false);

        // The seller is added even without a finished account; an Account that is missing, or has
        // no accountNumber, only triggers this warning to the operator.
        Account acc = Bank.get(target.method_5667());
        if (acc == null || acc.accountNumber == null) {
            src.method_9226(() -> Msg.tr("banking.seller.no_account_hint",
                            "Note: %s doesn't have a finished bank account yet. Card payments only work afterwards.", name)
                    .method_27692(class_124.field_1054), false);
        }
        return 1;
    }

    /**
     * Matches on the stored player name, ignoring case, so offline sellers can be removed too. A
     * null id means no entry matched and nothing changed.
     */
    private static int remove(class_2168 src, String name) {
        UUID id = Sellers.removeByName(name);
        if (id == null) {
            src.method_9213(Msg.tr("banking.seller.err.not_seller_name", "%s is not a seller.", name));
            return 0;
        }
        // Runs only after a successful removal, using the UUID that Sellers returned.
        Cashier.clear(id);
        src.method_9226(() -> Msg.tr("banking.seller.removed", "%s is no longer a seller.", name)
                .method_27692(class_124.field_1060), true);

        // The player notice is skipped when there is no server or the lookup finds no player with
        // that UUID.
        if (src.method_9211() != null) {
            class_3222 p = src.method_9211().method_3760().method_14602(id);
            if (p != null) {
                p.method_7353(Msg.tr("banking.seller.removed_player", "[Bank] You are no longer a seller.")
                        .method_27692(class_124.field_1080), false);
            }
        }
        return 1;
    }

    /**
     * Checks run in order: the source must be a player, that player must be in Sellers, the target
     * must be someone else, and Cashier.inRange must accept the pair. Each failure sends an error
     * and returns 0.
     */
    private static int kasse(class_2168 src, class_3222 target) {
        class_3222 seller = src.method_44023();
        if (seller == null) {
            src.method_9213(Msg.tr("banking.seller.err.players_only", "Only players can charge customers."));
            return 0;
        }
        Sellers.Entry entry = Sellers.get(seller.method_5667());
        if (entry == null) {
            src.method_9213(Msg.tr("banking.seller.err.not_seller", "You are not a seller."));
            return 0;
        }
        if (target.method_5667().equals(seller.method_5667())) {
            src.method_9213(Msg.tr("banking.seller.err.self", "You cannot charge yourself."));
            return 0;
        }
        if (!Cashier.inRange(seller, target)) {
            src.method_9213(Msg.tr("banking.cashier.err.too_far", "%s is too far away (max. 5 blocks).",
                    target.method_5477().getString()));
            return 0;
        }
        // The target's UUID is stored under the seller's UUID before the payload is sent. The
        // payload carries only the target's name and the seller's business; no amount is part of
        // this command.
        Cashier.PENDING_TARGET.put(seller.method_5667(), target.method_5667());
        ServerPlayNetworking.send(seller, new CashierOpenPayload(
                target.method_5477().getString(), entry.business));
        return 1;
    }
}
