/*
 * Bundles a caught Throwable with a message string and the int line number where it was caught.
 * The constructor sets all three, and setters can replace them; MethodInfo can carry one of these.
 */
package app.tracking;

public class ExceptionInfo {

    private Throwable exception;
    private String exceptionMessage;
    private int catchLineNumber;

    public ExceptionInfo(Throwable exception, String exceptionMessage, int catchLineNumber) {
        this.exception = exception;
        this.exceptionMessage = exceptionMessage;
        this.catchLineNumber = catchLineNumber;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public int getCatchLineNumber() {
        return catchLineNumber;
    }

    public void setCatchLineNumber(int catchLineNumber) {
        this.catchLineNumber = catchLineNumber;
    }

    /**
     * Prints the throwable through its own toString, which shows its class and message but no
     * stack trace.
     */
    @Override
    public String toString() {
        return "ExceptionInfo = {\n" +
                "       exception=" + exception + ",\n" +
                "       exceptionMessage='" + exceptionMessage + '\'' + ",\n" +
                "       catchLineNumber=" + catchLineNumber + "\n" +
                "  }";
    }
}
