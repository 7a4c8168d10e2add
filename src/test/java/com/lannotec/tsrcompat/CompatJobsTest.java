/*
 * Runs against classes patched by the mixins StandInHost applies and checks the results.
 * SlimeThrone's level-100 prestige rule decides TATA's reset check and stops the reset-all scroll,
 * and only TATA's legacy modifiers are stripped. TATA's legacy and reincarnation hooks change
 * nothing. The guild and main screens drop the legacy page and show prestige requirements. Most
 * expected values differ from what the bodies shown for these classes return, so a mixin that did
 * not apply fails an assertion.
 */
package com.lannotec.tsrcompat;

import static com.low.tensuraalltheadventure.data.AdventurePlayerData.*;
import static io.github.manasmods.tensura.item.misc.ResetScrollItem.ResetType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import com.low.tensuraalltheadventure.client.screen.GuildScreen;
import host.StandInHost;
import io.github.manasmods.tensura.client.screen.MainScreen;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CompatJobsTest {
    /**
     * Translation key sent when the scroll is refused; Component.translatable reads as its key
     * here, so the message text equals it.
     */
    private static final String BLOCKED = "message.tsr_tata_stextras_compat.prestige_blocked";

    private static ServerPlayer player(int level) {
        ServerPlayer player = new ServerPlayer();
        player.experienceLevel = level;
        return player;
    }

    private static AttributeModifier tata(String path) {
        return new AttributeModifier(new ResourceLocation("tensuraalltheadventure", path));
    }

    // Releases a scroll held for the ticks and gives the user's resets of its type.
    private static int resets(ResetScrollItem.ResetType type, boolean client, LivingEntity user, int ticks) {
        // The stack lasts 100 ticks, so timeLeft = 100 - ticks means a hold of that many ticks; 10
        // gives timeLeft 90.
        new ResetScrollItem(type).releaseUsing(new ItemStack(100), new Level(client), user, 100 - ticks);
        // releaseUsing adds 1 per reset under the type's name, so a count of 0 means the release
        // was stopped before its body ran.
        return user.getPersistentData().getInt(type.name());
    }

    @Test
    void hostConstructsTheModWithEveryMixinApplied() throws Exception {
        assertInstanceOf(TSRTataSlimeThroneCompat.class, StandInHost.boot());
    }

    @Test
    void slimeThroneAloneDecidesResetEligibility() {
        // TATA's own rule allows level 50; PrestigeUtils throws on null, and the bridge fails closed.
        assertFalse(canPerformReincarnationReset(player(50)));
        assertTrue(canPerformReincarnationReset(player(100)));
        assertFalse(SlimeThroneBridge.canPrestige(null));
    }

    @Test
    void refusedPrestigeStopsTheResetAllScroll() throws Exception {
        ServerPlayer player = player(50);
        // Level 50 is below 100, so a 10-tick server-side reset-all must leave the count at 0 and
        // send the key instead.
        assertEquals(0, resets(RESET_ALL, false, player, 10));
        assertEquals(BLOCKED, player.messages.get(0).getString());
        assertTrue(new String(getClass().getResourceAsStream("/assets/tsr_tata_stextras_compat/lang/en_us.json")
                .readAllBytes()).contains('"' + BLOCKED + '"'));
    }

    @Test
    void otherReleasesRunTheScrollsOwnReset() {
        // This player's RESET_ALL count carries across the calls below: 1 after the 9-tick
        // release, then 2 after the client-side one.
        ServerPlayer refused = player(50);
        assertEquals(1, resets(RESET_ALL, false, player(100), 10));
        assertEquals(1, resets(RESET_RACE, false, refused, 10));
        // A 9-tick hold is not stopped, unlike the 10-tick one above.
        assertEquals(1, resets(RESET_ALL, false, refused, 9));
        assertEquals(2, resets(RESET_ALL, true, refused, 10));
        assertEquals(1, resets(RESET_ALL, false, new LivingEntity(), 10));
    }

    @Test
    void loginRemovesOnlyLegacyModifiersAndSendsNoReadyNotification() {
        ServerPlayer player = player(0);
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        AttributeModifier other = new AttributeModifier(new ResourceLocation("other", "legacy_health"));
        // Only the first is both TATA's and legacy; the others differ in path or in namespace.
        for (AttributeModifier modifier : Set.of(tata("legacy_health"), tata("rank_health"), other)) {
            health.addPermanentModifier(modifier);
        }
        // AdventurePlayerData.initialize also calls the ready notification, which would message
        // the player and count a change.
        initialize(player);
        assertEquals(Set.of(tata("rank_health"), other), health.getModifiers());
        assertEquals(1, player.getPersistentData().getInt("initialized"));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void respawnStripsLegacyModifiersWithoutTataRestore() {
        ServerPlayer player = player(0);
        player.getAttribute(Attributes.ARMOR).addPermanentModifier(tata("legacy_armor"));
        // Its own body would set changes to 1.
        restoreLegacyResourcesAfterRespawn(player);
        assertEquals(Set.of(), player.getAttribute(Attributes.ARMOR).getModifiers());
        assertEquals(0, player.getPersistentData().getInt("changes"));
    }

    @Test
    void tataLegacyAndReincarnationSystemsChangeNothing() {
        ServerPlayer player = player(0);
        CompoundTag root = player.getPersistentData();
        // With legacyLevel 2 the shown multiplier is 1 + 0.5 * 2 = 2.0, so a result of 1.0 shows
        // the bonus is off.
        root.putInt("legacyLevel", 2);
        // Each method here returns true and counts a change in its shown body, so each must be
        // patched to return false; the || chain stops at the first that is not.
        assertFalse(allocateLegacyPoint(player) || resetLegacyAllocations(player) || handleMemoryAbility(player)
                || applyExternalEpGainBonus(player) || updateReincarnationReadyNotification(player, root)
                || handleSuccessfulCharacterReset(player) || refreshLegacyProgress(player)
                || refreshReincarnationProgress(player) || recordReincarnationBossKill(player)
                || restoreMissingMemoryAbilities(player, root) || memoryProfileChanged(player));
        applyLegacyAttributeBonuses(player);
        notifyReincarnationBlocked(player);
        assertEquals(1.0D, legacyOutgoingDamageMultiplier(player));
        assertEquals(0, root.getInt("changes"));
    }

    @Test
    void contractRewardsStayAtTheirBaseClampedAtZero() {
        // The shown body gives base * (2 + legacyLevel), 400 for 200; patched, the base stays and
        // -5 clamps to 0.
        assertEquals(200L, legacyAdjustedEpReward(new CompoundTag(), 200));
        assertEquals(0L, legacyAdjustedEpReward(new CompoundTag(), -5));
        // GuildScreen's shown body gives base * 3 / 2, 300 for 200.
        assertEquals(200L, new GuildScreen().legacyAdjustedEpReward(200));
        assertEquals(0L, new GuildScreen().legacyAdjustedEpReward(-5));
    }

    @Test
    void guildScreenNeverShowsOrSelectsLegacy() {
        GuildScreen screen = new GuildScreen();
        assertEquals("[CONTRACTS, SHOP, RANKS]", screen.renderNavigation().toString());
        // x = 40 is tab 1, which is LEGACY among all four pages and SHOP once LEGACY is dropped.
        assertEquals("SHOP", screen.renderContextTooltip(GuildScreen.TAB_WIDTH));
        assertTrue(screen.mouseClicked(GuildScreen.TAB_WIDTH, 0, 0));
        // x = 120 is tab 3, which exists among four pages but not among the three shown.
        assertFalse(screen.mouseClicked(3 * GuildScreen.TAB_WIDTH, 0, 0));
        assertEquals("SHOP", screen.page.name());
    }

    @Test
    void mainScreenShowsPrestigeRequirementsWhereTheBuilderIs() {
        // Without the mixin this gives Resets: 2/3; patched, the counter shows the builder's text
        // for prestige 2 + 1 = 3.
        assertEquals("Prestige 3: reach level 100", new MainScreen(2).getResetCounterProgress().getString());
        // A subclass does not declare the builder, as without SlimeThrone's mixin.
        assertEquals("Resets: 2/3", new MainScreen(2) { }.getResetCounterProgress().getString());
    }
}
