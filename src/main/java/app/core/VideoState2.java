/*
 * Video test states as nested classes of one interface. StartVideoError and TestCancel hold no
 * data and each offers a shared INSTANCE, while TestEnd carries a reviewAnswers flag. Each class
 * defines equals, hashCode and toString, so states compare by value and print readably.
 */
package app.core;

public interface VideoState2 {

    public final class StartVideoError implements VideoState2 {
        /**
         * equals accepts any StartVideoError, so an instance created with new still compares equal
         * to this singleton.
         */
        public static final StartVideoError INSTANCE = new StartVideoError();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StartVideoError)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The constant hash agrees with equals, because all StartVideoError instances are
            // equal.
            return 1529294655;
        }

        @Override
        public String toString() {
            return "StartVideoError";
        }
    }

    public final class TestCancel implements VideoState2 {
        /**
         * Like StartVideoError, equality depends only on the class, so INSTANCE and any new
         * TestCancel are equal.
         */
        public static final TestCancel INSTANCE = new TestCancel();

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TestCancel)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -767568708;
        }

        @Override
        public String toString() {
            return "TestCancel";
        }
    }

    public final class TestEnd implements VideoState2 {
        public final boolean reviewAnswers;

        public TestEnd(boolean z) {
            this.reviewAnswers = z;
        }

        public final boolean getReviewAnswers() {
            return this.reviewAnswers;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TestEnd)) {
                return false;
            }
            TestEnd testEnd = (TestEnd) obj;
            // Two TestEnd values are equal exactly when their flags match: TestEnd(true) equals
            // another TestEnd(true) but not TestEnd(false).
            return this.reviewAnswers == testEnd.reviewAnswers;
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 or 1237, which keeps the hash consistent with that
            // equality.
            return Boolean.hashCode(this.reviewAnswers);
        }

        @Override
        public String toString() {
            return "TestEnd(reviewAnswers=" + this.reviewAnswers + ")";
        }
    }
}
