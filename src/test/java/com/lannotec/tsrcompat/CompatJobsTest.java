package com.lannotec.tsrcompat;

import static org.junit.jupiter.api.Assertions.*;

import host.StandInHost;

import org.junit.jupiter.api.Test;

class CompatJobsTest {
    @Test
    void hostConstructsTheModWithEveryMixinApplied() throws Exception {
        assertInstanceOf(TSRTataSlimeThroneCompat.class, StandInHost.boot());
    }
}
