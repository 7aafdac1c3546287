/*
 * FreeMarker directive that writes either one field of the current risk or an HTML list of its
 * attribute node names. The risk map is held per thread because the bean is shared, so setParamMap
 * must run on the rendering thread before the template executes.
 */
package com.jalnerix.design.risk.tag;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 险种页面标签riskAttrTag：带参数name时输出险种的该字段值；不带参数时输出险种节点下的属性（名称）列表。
 * 险种数据在生成页面前由setParamMap设置（险种字段加node_seq）。
 */
@Component("riskAttrTag")
public class RiskAttrDirective implements TemplateDirectiveModel {

	@Autowired
	private AbsModelRepository dao;

	private final ThreadLocal<Map<String, Object>> paramMapHolder = new ThreadLocal<Map<String, Object>>();

	public void setParamMap(Map<String, Object> paramMap) {
		this.paramMapHolder.set(paramMap);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Writer out = env.getOut();
		Map<String, Object> paramMap = paramMapHolder.get();
		// A name argument selects the single-field path; the body and loop variables are ignored
		// in both paths.
		if (params.containsKey("name")) {
			out.write(StrUtil.trimStr(paramMap.get(StrUtil.trimStr(params.get("name")))));
			return;
		}
		Dsn_Structure query = new Dsn_Structure();
		// Attribute nodes are found by matching node_seq with addLikeR against the risk's
		// node_seq, and are ordered by display_order.
		query.where().addLikeR(Dsn_Structure.Field.node_seq, StrUtil.trimStr(paramMap.get("node_seq")));
		query.where().addEq(Dsn_Structure.Field.node_type, "attr");
		query.setOrderBy(Dsn_Structure.Field.display_order.asc());
		List<Dsn_Structure> attrs = dao.findAll(query);
		// With no matches the output is an empty <ul></ul>.
		out.write("<ul>");
		for (Dsn_Structure attr : attrs) {
			out.write("<li>" + StrUtil.trimStr(attr.getNodeName()) + "</li>");
		}
		out.write("</ul>");
	}
}
