/*
 * Contract for NetRequest's hook that turns raw response text into the JSON array text to parse.
 */
package an.melvirio.appoaframework.net;

/**
 * 过滤服务器返回的内容：得到返回的文本，返回要解析成列表的JSON数组，返回null表示已自行处理
 * （T是解析成的类型，R是返回的JSON数组的文本）
 */
public interface ResultFilter<T, R> {
	R handle(String json);
}
