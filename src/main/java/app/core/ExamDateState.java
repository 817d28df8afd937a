/*
 * Exam-date screen states implemented as nested classes of one interface. DateSelected carries a
 * single flag, while PlanCreated and VeygoSectionClick hold no data and each offers a shared
 * INSTANCE. Every class defines value equality, a matching hash and a readable toString, so states
 * can be compared in conditions and printed in logs.
 */
package app.core;

public interface ExamDateState {

    public final class DateSelected implements ExamDateState {
        /**
         * This flag is the whole state of DateSelected; equals and hashCode use only it, so two
         * instances with the same flag are equal.
         */
        public final boolean shouldAskForProgressReset;

        public DateSelected(boolean z) {
            this.shouldAskForProgressReset = z;
        }

        public final boolean getShouldAskForProgressReset() {
            return this.shouldAskForProgressReset;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DateSelected)) {
                return false;
            }
            DateSelected dateSelected = (DateSelected) obj;
            return this.shouldAskForProgressReset == dateSelected.shouldAskForProgressReset;
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, which keeps the hash in
            // step with equals on the flag.
            return Boolean.hashCode(this.shouldAskForProgressReset);
        }

        @Override
        public String toString() {
            return "DateSelected(shouldAskForProgressReset=" + this.shouldAskForProgressReset + ")";
        }
    }

    public final class PlanCreated implements ExamDateState {
        /**
         * Shared instance. equals accepts any PlanCreated, so an instance created with new still
         * compares equal to it.
         */
        public static final PlanCreated INSTANCE = new PlanCreated();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PlanCreated)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash stays consistent with equals, because all PlanCreated instances are
            // equal to each other.
            return 1885330247;
        }

        @Override
        public String toString() {
            return "PlanCreated";
        }
    }

    public final class VeygoSectionClick implements ExamDateState {
        /**
         * Shared instance. As with PlanCreated, equality depends only on the class.
         */
        public static final VeygoSectionClick INSTANCE = new VeygoSectionClick();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VeygoSectionClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash, matching the class-only equality above.
            return -1547713891;
        }

        @Override
        public String toString() {
            return "VeygoSectionClick";
        }
    }
}
