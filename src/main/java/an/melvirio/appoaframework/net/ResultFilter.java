package an.melvirio.appoaframework.net;

/**
 * 过滤服务器返回的内容：得到返回的文本，返回要解析成列表的JSON数组，返回null表示已自行处理
 */
public interface ResultFilter {
	String handle(String json);
}
