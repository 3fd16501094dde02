/*
 * Checks typed parameter writes against a rule set and stages the accepted ones in a single
 * SdkPreferences editor. Each set call looks up the rule named by the key and checks its type, and
 * for doubles and strings also its allowed values. An accepted write replaces the pending
 * ParameterValues snapshot with a copy one version higher and hands that copy to the editor. The
 * changed flag records whether any write was accepted, and apply() commits the editor, then sends
 * PARAMETERS_CHANGED only in that case and only when a dispatcher is present. Rejected writes go
 * to empty hooks and leave pending untouched.
 */
package settings.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import data.ParameterValues;
import dispatch.EventDispatcher;
import events.SdkEvent;
import params.ParameterEditor;
import persistence.SdkPreferences;
import rules.ParameterRule;
import rules.RuleSet;
import util.MapUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SettingsEditorImpl implements ParameterEditor {
    /**
     * Snapshot being built. It stays null until the first accepted write, which seeds it from the
     * stored values, or from an empty map at version 0 when nothing is stored.
     */
    @Nullable
    private ParameterValues pending;
    @Nullable
    private final EventDispatcher listener;
    @NonNull
    private final SdkPreferences settings;
    private boolean changed = false;
    /**
     * Rules keyed by name. Every set method rejects a key that has no rule here.
     */
    @NonNull
    private final Map<String, ParameterRule> rules;
    /**
     * Obtained once in the constructor, so every staged write and disable() land in the same
     * editor that apply() commits.
     */
    @NonNull
    private final SdkPreferences.Editor editor;

    SettingsEditorImpl(@NonNull SdkPreferences settings, @Nullable EventDispatcher listener, @Nullable RuleSet ruleSet) {
        this.settings = settings;
        this.editor = settings.edit();
        this.listener = listener;
        Map<String, ParameterRule> map = new HashMap<>();
        if (ruleSet != null) {
            // Rules with the same name overwrite each other, so the last one in getRules() order
            // is kept. A null ruleSet leaves the map empty, and every write is then rejected.
            for (ParameterRule rule : ruleSet.getRules()) {
                map.put(rule.getName(), rule);
            }
        }
        this.rules = MapUtils.immutableCopy(map);
    }

    private void onMissingKey(String key) {
    }

    /**
     * Stages the write only when the rule's type is DOUBLE and the value is allowed, and returns
     * whether it was staged.
     */
    private boolean putDouble(@NonNull String key, double value) {
        ParameterRule rule = this.rules.get(key);
        if (rule != null) {
            if (rule.getType().equals(ParameterRule.Type.DOUBLE)) {
                // An empty allowed list accepts any value; otherwise one of the entries below must
                // match.
                boolean match = rule.getAllowedValues().size() <= 0;
                Iterator<ParameterRule.AllowedValue> allowedValues = rule.getAllowedValues().iterator();
                while (allowedValues.hasNext()) {
                    // Compares the text forms after parsing, so an allowed "1" or "1.0" becomes
                    // "1.0" and matches a value of 1.0. An allowed value that is not numeric makes
                    // parseDouble throw NumberFormatException.
                    if (String.valueOf(Double.parseDouble(allowedValues.next().getValue())).equals(String.valueOf(value))) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    // Seeding on the first accepted write, not at construction, means the base
                    // reflects what was stored at that moment.
                    if (this.pending == null) {
                        this.pending = this.settings.getParameterValues();
                        if (this.pending == null) {
                            this.pending = new ParameterValues(Collections.emptyMap(), 0);
                        }
                    }
                    // Each accepted write raises the version by one, so a stored version 3 becomes
                    // 5 after two accepted puts. The editor always holds the latest full snapshot.
                    this.pending = EditorMutations.withDouble(this.pending, key, value);
                    this.editor.setParameterValues(this.pending);
                    return true;
                }
                // The type is right but the value is not in the allowed list, so the write is
                // dropped.
                onTypeMismatch(key, String.valueOf(value));
                return false;
            } else if (!rule.getType().equals(ParameterRule.Type.DOUBLE)) {
                reportMismatch(key, rule.getType(), ParameterRule.Type.DOUBLE);
            }
        } else {
            onMissingKey(key);
        }
        return false;
    }

    private boolean putString(@NonNull String key, String str) {
        ParameterRule rule = this.rules.get(key);
        if (rule != null) {
            if (rule.getType().equals(ParameterRule.Type.STRING)) {
                // With a non-empty allowed list a null str never matches, because equals(null) is
                // false. A null is accepted only when the list is empty.
                boolean match = rule.getAllowedValues().size() <= 0;
                Iterator<ParameterRule.AllowedValue> allowedValues = rule.getAllowedValues().iterator();
                while (allowedValues.hasNext()) {
                    if (allowedValues.next().getValue().equals(str)) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    if (this.pending == null) {
                        this.pending = this.settings.getParameterValues();
                        if (this.pending == null) {
                            this.pending = new ParameterValues(Collections.emptyMap(), 0);
                        }
                    }
                    this.pending = EditorMutations.withString(this.pending, key, str);
                    this.editor.setParameterValues(this.pending);
                    return true;
                }
                onTypeMismatch(key, str);
                return false;
            } else if (!rule.getType().equals(ParameterRule.Type.STRING)) {
                reportMismatch(key, rule.getType(), ParameterRule.Type.STRING);
            }
        } else {
            onMissingKey(key);
        }
        return false;
    }

    /**
     * Booleans have no allowed-value check; the rule's type alone decides.
     */
    private boolean putBoolean(@NonNull String key, boolean value) {
        ParameterRule rule = this.rules.get(key);
        if (rule == null) {
            onMissingKey(key);
            return false;
        } else if (rule.getType().equals(ParameterRule.Type.BOOLEAN)) {
            if (this.pending == null) {
                this.pending = this.settings.getParameterValues();
                if (this.pending == null) {
                    this.pending = new ParameterValues(Collections.emptyMap(), 0);
                }
            }
            this.pending = EditorMutations.withBoolean(this.pending, key, value);
            this.editor.setParameterValues(this.pending);
            return true;
        } else {
            if (!rule.getType().equals(ParameterRule.Type.BOOLEAN)) {
                reportMismatch(key, rule.getType(), ParameterRule.Type.BOOLEAN);
            }
            return false;
        }
    }

    /**
     * Like putBoolean, integers are checked only against the rule's type.
     */
    private boolean putInt(@NonNull String key, int value) {
        ParameterRule rule = this.rules.get(key);
        if (rule != null) {
            if (rule.getType().equals(ParameterRule.Type.INTEGER)) {
                if (this.pending == null) {
                    this.pending = this.settings.getParameterValues();
                    if (this.pending == null) {
                        this.pending = new ParameterValues(Collections.emptyMap(), 0);
                    }
                }
                this.pending = EditorMutations.withInt(this.pending, key, value);
                this.editor.setParameterValues(this.pending);
                return true;
            } else if (!rule.getType().equals(ParameterRule.Type.INTEGER)) {
                reportMismatch(key, rule.getType(), ParameterRule.Type.INTEGER);
            }
        } else {
            onMissingKey(key);
        }
        return false;
    }

    private void onTypeMismatch(@NonNull String key, @Nullable String str) {
    }

    private void reportMismatch(String key, ParameterRule.Type actual, ParameterRule.Type expected) {
    }

    @Override
    @NonNull
    public ParameterEditor setString(@NonNull String key, String str) {
        // changed stays true once any set call on this editor is accepted, so apply() dispatches
        // when any staged write was accepted.
        this.changed |= putString(key, str);
        return this;
    }

    /**
     * The editor is committed on every call, even when every write was rejected. changed is never
     * cleared, so a second apply() on this editor dispatches the event again.
     */
    @Override
    public void apply() {
        this.editor.apply();
        if (this.listener != null && this.changed) {
            this.listener.dispatch(SdkEvent.PARAMETERS_CHANGED);
        }
    }

    @Override
    @NonNull
    public ParameterEditor setDouble(@NonNull String key, double value) {
        this.changed |= putDouble(key, value);
        return this;
    }

    @Override
    @NonNull
    public ParameterEditor setBoolean(@NonNull String key, boolean value) {
        this.changed |= putBoolean(key, value);
        return this;
    }

    /**
     * Leaves changed as it is, so a disable() on its own is saved by apply() but sends no
     * PARAMETERS_CHANGED.
     */
    @Override
    @NonNull
    public ParameterEditor disable() {
        this.editor.setEnabled(false);
        return this;
    }

    @Override
    @NonNull
    public ParameterEditor setInt(@NonNull String key, int value) {
        this.changed |= putInt(key, value);
        return this;
    }
}
