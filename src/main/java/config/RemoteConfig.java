package config;

import androidx.annotation.NonNull;

import rules.RuleSet;

/**
 * The remote config as the settings modules and the scheduler use it: the timer interval between
 * fetches, the rules for custom audience properties and the config version.
 */
public final class RemoteConfig {
    private final int intervalSeconds;
    @NonNull
    private final RuleSet ruleSet;
    private final int version;

    public RemoteConfig(int intervalSeconds, @NonNull RuleSet ruleSet, int version) {
        this.intervalSeconds = intervalSeconds;
        this.ruleSet = ruleSet;
        this.version = version;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    @NonNull
    public RuleSet getRuleSet() {
        return ruleSet;
    }

    public int getVersion() {
        return version;
    }
}
