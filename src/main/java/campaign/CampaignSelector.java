package campaign;

import campaigns.Clock;

/** Picks the campaigns that may show now: every one on a test device, else those inside their window. */
public class CampaignSelector {

    /** Whether this device is one that campaigns are tried on. */
    public static class DeviceConfig {
        public boolean testDevice;
    }

    public final DeviceConfig deviceConfig = new DeviceConfig();
    public Clock clock = Clock.SYSTEM;
}
