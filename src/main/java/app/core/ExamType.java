/*
 * Stateless singleton result-screen button; every ExamType compares equal and prints as "Exam".
 */
package app.core;

public final class ExamType implements ResultScreenButton{

	@Override
	public boolean equals(final Object o1) {
		if (this == o1) {
			return true;
		}
		if (o1 instanceof ExamType == false) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		// Constant hash stays consistent with equals, which treats every instance alike.
		return -158585766;
	}
	@Override
	public String toString() {
		return "Exam";
	}

	public static final ExamType INSTANCE= new ExamType();
}
