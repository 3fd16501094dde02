/*
 * Nests the test sets of the SDK config: a map from topic to TestSet, each TestSet holding its
 * TestCases by name plus an order list of case names. Each TestCase carries a ratio, its topics
 * and an Audience. An Audience maps keys to Rules, each Rule joining its Conditions with AND or
 * OR, and each Condition pairs an operator with an operand. All classes are immutable holders that
 * keep the collections passed to them.
 */
package model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import topic.TopicConfig;

/**
 * Test sets shipped in the SDK config, keyed by topic, each with its cases in order.
 */
public final class LocalTestSets {
    @NonNull
    private final Map<String, TestSet> testSets;

    public LocalTestSets(@NonNull Map<String, TestSet> testSets) {
        this.testSets = testSets;
    }

    @NonNull
    public Map<String, TestSet> getTestSets() {
        return testSets;
    }

    public static final class TestSet {
        @NonNull
        private final String name;
        @NonNull
        private final Map<String, TestCase> cases;
        /**
         * Case names in config order; the cases map gives no order of its own, so this list
         * supplies it. Nothing here checks that each name has an entry in cases.
         */
        @NonNull
        private final List<String> order;

        public TestSet(@NonNull String name, @NonNull Map<String, TestCase> cases, @NonNull List<String> order) {
            this.name = name;
            this.cases = cases;
            this.order = order;
        }

        @NonNull
        public String getName() {
            return name;
        }

        @NonNull
        public Map<String, TestCase> getCases() {
            return cases;
        }

        @NonNull
        public List<String> getOrder() {
            return order;
        }
    }

    public static final class TestCase {
        @NonNull
        private final String name;
        /**
         * This case's ratio as a plain int; no range is checked here.
         */
        private final int ratio;
        @NonNull
        private final List<TopicConfig> topics;
        @NonNull
        private final Audience audience;

        public TestCase(@NonNull String name, int ratio, @NonNull List<TopicConfig> topics, @NonNull Audience audience) {
            this.name = name;
            this.ratio = ratio;
            this.topics = topics;
            this.audience = audience;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public int getRatio() {
            return ratio;
        }

        @NonNull
        public List<TopicConfig> getTopics() {
            return topics;
        }

        @NonNull
        public Audience getAudience() {
            return audience;
        }
    }

    public static final class Audience {
        /**
         * Comparisons a condition can make: equality, ordering, and IN or NOT_IN for list
         * operands.
         */
        public enum Operator {
            EQ, NE, GT, GE, LT, LE, IN, NOT_IN
        }

        /**
         * How a rule combines its conditions.
         */
        public enum Logic {
            AND, OR
        }

        @NonNull
        private final Map<String, Rule> rules;

        public Audience(@NonNull Map<String, Rule> rules) {
            this.rules = rules;
        }

        @NonNull
        public Map<String, Rule> getRules() {
            return rules;
        }

        public static final class Rule {
            @NonNull
            private final String name;
            @NonNull
            private final Logic logic;
            /**
             * The list holds raw Conditions, so each operand's type is only known at run time from
             * its value.
             */
            @NonNull
            private final List<Condition> conditions;

            public Rule(@NonNull String name, @NonNull Logic logic, @NonNull List<Condition> conditions) {
                this.name = name;
                this.logic = logic;
                this.conditions = conditions;
            }

            @NonNull
            public String getName() {
                return name;
            }

            @NonNull
            public Logic getLogic() {
                return logic;
            }

            @NonNull
            public List<Condition> getConditions() {
                return conditions;
            }

            /**
             * An operator and its operand: a String, an Integer or a List of Strings.
             */
            public static final class Condition<T> {
                @NonNull
                private final Operator operator;
                /**
                 * Typed by T, but a Rule keeps its conditions raw, so a reader must check the
                 * value's class (String, Integer or List) before casting.
                 */
                @NonNull
                private final T value;

                public Condition(@NonNull Operator operator, @NonNull T value) {
                    this.operator = operator;
                    this.value = value;
                }

                @NonNull
                public Operator getOperator() {
                    return operator;
                }

                @NonNull
                public T getValue() {
                    return value;
                }
            }
        }
    }
}
