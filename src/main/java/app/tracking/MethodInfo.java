/*
 * Captures one method call: the object acted on, the class it sits in, the declaring class and
 * method name, whether it is static, the argument values with their classes, the return type and a
 * line number. The constructor fills those fields. An EventInfo and an ExceptionInfo can be
 * attached later through setters and stay null otherwise. toString prints everything and nests the
 * attached records' own text only when they are present.
 */
package app.tracking;

import java.util.Arrays;

public class MethodInfo {

    private Object current;//目标对象，该对象被操作的
    private String currentClassName;//所在类
    private String className;
    private String methodName;
    private boolean isStatic;
    /**
     * params and paramsClassTypes are kept as separate arrays by reference, and nothing here
     * checks that their lengths or positions line up.
     */
    private Object[] params;
    private Class[] paramsClassTypes;
    private Class returnType;
    private int methodLineNumber;
    /**
     * The constructor does not set this field; attach it with setEventInfo and check for null
     * before use.
     */
    private EventInfo eventInfo;
    private ExceptionInfo exceptionInfo;


    public MethodInfo(Object current, String currentClassName, String className, String methodName, boolean isStatic,
                      Object[] params, Class[] paramsClassTypes, Class returnType, int methodLineNumber) {
        this.current = current;
        this.currentClassName = currentClassName;
        this.className = className;
        this.methodName = methodName;
        this.isStatic = isStatic;
        this.params = params;
        this.paramsClassTypes = paramsClassTypes;
        this.returnType = returnType;
        this.methodLineNumber = methodLineNumber;
    }

    public Object getCurrent() {
        return current;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }

    public String getCurrentClassName() {
        return currentClassName;
    }

    public void setCurrentClassName(String currentClassName) {
        this.currentClassName = currentClassName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public boolean isStatic() {
        return isStatic;
    }

    /**
     * The names follow the JavaBean rule for a boolean called isStatic: the getter is isStatic()
     * and the setter is setStatic.
     */
    public void setStatic(boolean aStatic) {
        isStatic = aStatic;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    public Class[] getParamsClassTypes() {
        return paramsClassTypes;
    }

    public void setParamsClassTypes(Class[] paramsClassTypes) {
        this.paramsClassTypes = paramsClassTypes;
    }

    public Class getReturnType() {
        return returnType;
    }

    public void setReturnType(Class returnType) {
        this.returnType = returnType;
    }

    public int getMethodLineNumber() {
        return methodLineNumber;
    }

    public void setMethodLineNumber(int methodLineNumber) {
        this.methodLineNumber = methodLineNumber;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public ExceptionInfo getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(ExceptionInfo exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    /**
     * Arrays.toString renders a null array as "null", so missing params or types do not throw.
     * Each nested record is followed by a comma and newline only when it is non-null.
     */
    @Override
    public String toString() {
        return "MethodInfo{\n" +
                "  current=" + current + ",\n" +
                "  currentClassName='" + currentClassName + '\'' + ",\n" +
                "  className='" + className + '\'' + ",\n" +
                "  methodName='" + methodName + '\'' + ",\n" +
                "  isStatic=" + isStatic + ",\n" +
                "  params=" + Arrays.toString(params) + ",\n" +
                "  paramsClassTypes=" + Arrays.toString(paramsClassTypes) + ",\n" +
                "  returnType=" + returnType + ",\n" +
                "  methodLineNumber=" + methodLineNumber + ",\n" +
                "  " + (eventInfo!=null?eventInfo.toString()+",\n":"")  +
                "  " + (exceptionInfo!=null?exceptionInfo.toString()+",\n":"") +
                '}';
    }
}
