package app.net.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @describe 注解器用来标注分页数据的接口，分页数据的结构和普通的列表数据结构是不一样的，解析的时候
 * 要根据这个注解构建对应的转换工厂。
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Paginated {
}
