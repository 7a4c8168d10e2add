package com.low.tensuraalltheadventure.client.screen;

import java.util.List;

/**
 * Stand-in for TATA's GuildScreen: a row of page tabs, each TAB_WIDTH wide, drawn, named in a tooltip
 * and clicked; four GuildPage.values() calls, as the compat mixin requires.
 */
public class GuildScreen {
    public static final int TAB_WIDTH = 40;
    public GuildPage page = GuildPage.CONTRACTS;

    public enum GuildPage {
        CONTRACTS, LEGACY, SHOP, RANKS
    }

    public List<GuildPage> renderNavigation() {
        return List.of(GuildPage.values());
    }

    public String renderContextTooltip(int mouseX) {
        return GuildPage.values()[mouseX / TAB_WIDTH].name();
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int tab = (int) mouseX / TAB_WIDTH;
        if (tab >= GuildPage.values().length) {
            return false;
        }
        page = GuildPage.values()[tab];
        return true;
    }

    public long legacyAdjustedEpReward(long baseReward) {
        return baseReward * 3 / 2;
    }
}
