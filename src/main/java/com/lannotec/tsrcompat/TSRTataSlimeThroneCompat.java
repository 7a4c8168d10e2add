/*
 * Mod entry point created by the loader under MOD_ID; its constructor only logs a startup line,
 * and LOGGER is the shared logger used by the bridge and the mixins.
 */
package com.lannotec.tsrcompat;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(TSRTataSlimeThroneCompat.MOD_ID)
public final class TSRTataSlimeThroneCompat {
    public static final String MOD_ID = "tsr_tata_stextras_compat";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TSRTataSlimeThroneCompat() {
        LOGGER.info("TSR TATA x SlimeThrone Compat loaded: SlimeThrone owns prestige/reset progression.");
    }
}
