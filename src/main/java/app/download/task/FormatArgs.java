/*
 * Holds an integer code with its varargs arguments. An array passed explicitly is stored by
 * reference, not copied.
 */
package app.download.task;

/**
 * 整型代码及其参数组(0...n)
 */
public class FormatArgs {

    public Object[] args;
    public int code;

    public FormatArgs(int id, Object... args) {
        this.code = id;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }


    public int getCode() {
        return code;
    }

}
