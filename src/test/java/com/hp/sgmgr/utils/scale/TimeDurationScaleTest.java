package com.hp.sgmgr.utils.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The durations that the cluster and package forms read (the scale their pages parse with): a
 * value typed with spaces after it is read as without them.
 */
public class TimeDurationScaleTest
{
    @Test
    public void readsAValueFollowedBySpaces() throws Exception
    {
        TimeDurationScale scale = new TimeDurationScale(ResourceBundle.getBundle("com.hp.sgmgr.resources.localize"));
        assertEquals(4000000, scale.parse("4 ", TimeDurationScale.Unit.SECONDS).getMicroseconds());
        assertEquals(90000000, scale.parse("1 min 30 s  ", TimeDurationScale.Unit.SECONDS).getMicroseconds());
    }
}
