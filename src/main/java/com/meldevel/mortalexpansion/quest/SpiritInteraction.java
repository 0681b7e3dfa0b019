/*
 * Keeps one dialog session for each server player, in a map with weak keys, so an entry goes once
 * its ServerPlayer object is no longer strongly held. open and every menu change go through show,
 * which stores a fresh random token and sends the open payload. choose first removes the session
 * whose token matches. It then checks the spirit and the action and either acts or re-shows the
 * dialog. Trade and leave re-show nothing, so no later choice succeeds until open is called again.
 */
package com.meldevel.mortalexpansion.quest;

import com.meldevel.mortalexpansion.entity.mob.SpiritEntity;
import com.meldevel.mortalexpansion.network.SpiritInteractionPayloads;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The spirit options dialog on the server. Each player holds one session; every choice must carry
 * the single-use token last issued to that player, and a choice that goes on issues a new one.
 * Actions: 0 trade, 1 business, 2 accept, 3 decline, 4 back, 5 leave. Mode 0 is the main menu
 * (0, 1, 5), mode 1 shows an offer (2, 3, 4, 5), any other mode only goes back or leaves.
 */
public final class SpiritInteraction {
    /**
     * offer holds the quest id shown in mode 1 and is the empty string in every other mode; accept
     * and decline act on this stored id.
     */
    private record Session(SpiritEntity spirit, String token, int mode, String offer) {}

    /**
     * Weak keys: the map alone does not keep a ServerPlayer object alive.
     */
    private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

    private SpiritInteraction() {
    }

    /**
     * Replaces any earlier session, so its token stops matching; returns the new token.
     */
    public static String open(ServerPlayer player, SpiritEntity spirit) {
        return show(player, spirit, 0, "", Component.translatable("screen.mortal_expansion.spirit.greeting"));
    }

    public static String token(ServerPlayer player) {
        Session session = SESSIONS.get(player);
        // A player without a session gets an empty string.
        return session == null ? "" : session.token();
    }

    /**
     * True only when the choice was applied. Any false after the token check still leaves the
     * player without a session, so the client must be sent open again.
     */
    public static boolean choose(ServerPlayer player, String token, int action) {
        Session session = SESSIONS.get(player);
        // A null or stale token fails here, because equals on the stored token returns false for
        // it.
        if (session == null || !session.token().equals(token)) {
            return false;
        }
        // Consumed before anything else, so a replayed token fails.
        SESSIONS.remove(player);
        SpiritEntity spirit = session.spirit();
        // 64.0 is a squared distance, so the player must be within 8 blocks: 6 blocks gives 36 and
        // passes, 9 gives 81 and fails.
        if (!spirit.isAlive() || spirit.level() != player.level() || player.distanceToSqr(spirit) > 64.0) {
            return false;
        }
        boolean allowed = switch (session.mode()) {
            // Example: trade (0) is refused while an offer is on screen (mode 1).
            case 0 -> action == 0 || action == 1 || action == 5;
            case 1 -> action >= 2 && action <= 5;
            default -> action == 4 || action == 5;
        };
        if (!allowed) {
            return false;
        }
        switch (action) {
            case 0 -> {
                // A spirit already trading with someone refuses a second trade.
                if (spirit.isTrading()) {
                    return false;
                }
                spirit.setTradingPlayer(player);
                spirit.openTradingScreen(player, spirit.getDisplayName(), spirit.getExpertise());
                return true;
            }
            case 1 -> {
                SpiritQuestState state = SpiritQuests.state(player);
                if (state.active().isPresent()) {
                    SpiritQuest q = state.active().get();
                    // Mode 2 shows progress and only accepts back or leave.
                    show(player, spirit, 2, "", Component.translatable("screen.mortal_expansion.spirit.progress",
                            q.progress(), q.required()));
                    return true;
                }
                // Re-reading the state after offer picks up whatever offer that call stored.
                SpiritQuests.offer(player, spirit.getName().getString(), false);
                long now = player.server.overworld().getGameTime();
                // Expiry is strict: an offer with expires 1000 counts as gone when the overworld
                // time is 1000.
                SpiritQuest offer = SpiritQuests.state(player).offer().filter(q -> q.expires() > now).orElse(null);
                if (offer == null) {
                    show(player, spirit, 2, "", Component.translatable("screen.mortal_expansion.spirit.no_offer"));
                } else {
                    show(player, spirit, 1, offer.id(), SpiritQuests.describe(offer));
                }
                return true;
            }
            case 2, 3 -> {
                // The result of accept or decline is reported, but the main menu reopens either
                // way.
                boolean done = action == 2 ? SpiritQuests.accept(player, session.offer())
                        : SpiritQuests.decline(player, session.offer());
                open(player, spirit);
                return done;
            }
            case 4 -> {
                open(player, spirit);
                return true;
            }
            default -> {
                // Only leave (5) gets here after the mode check; with the session removed, the
                // dialog is over.
                return true;
            }
        }
    }

    /**
     * Each call makes a new UUID token and overwrites the session, so only the most recent token
     * is ever valid.
     */
    private static String show(ServerPlayer player, SpiritEntity spirit, int mode, String offer, Component body) {
        String token = UUID.randomUUID().toString();
        SESSIONS.put(player, new Session(spirit, token, mode, offer));
        SpiritInteractionPayloads.open(player, token, spirit.getDisplayName(), body, mode);
        return token;
    }
}
