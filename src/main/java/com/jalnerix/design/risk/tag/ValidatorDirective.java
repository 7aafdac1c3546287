/*
 * A FreeMarker custom directive, registered as the Spring bean "validatorTag", whose execute
 * method logs the call and reads the trimmed node_seq parameter. A private helper uses the
 * injected repository to fetch attribute rows from the structure model for a node sequence.
 */
package com.jalnerix.design.risk.tag;

import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("validatorTag")
public class ValidatorDirective implements TemplateDirectiveModel {

	//引用dao
	@Autowired
	private AbsModelRepository dao;
	
	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars,
			TemplateDirectiveBody body) throws TemplateException, IOException {
		

		Ulog.info("自定义标签：使用规则进行校验\n");
		
		// The raw directive parameter is read from the untyped params map and converted to a
		// trimmed string with StrUtil.
		String new_node_seq = StrUtil.trimStr(params.get("node_seq"));
		
	}
	
	/**
	 * 根据节点获取属性,目前是向下递归的，其实属性不应该向下递归，应该只找到它的上一个层级节点的属性
	 * @param node_seq
	 * @return
	 */
	private List<Dsn_Structure> getAttrByNode_seq(String node_seq){
		// A blank node_seq is logged and yields null, not an empty list, so callers must check for
		// null.
		if(StrUtil.isNull(node_seq)){
			Ulog.error("node_seq不能为空！");
			return null;
		}
		
		Dsn_Structure dsn_Structure4Query = new Dsn_Structure();
		// Two conditions are combined: a like-match (addLikeR) on node_seq and node_type equal to
		// "attr", so only attribute rows matching the sequence come back.
		dsn_Structure4Query.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
		dsn_Structure4Query.where().addEq(Dsn_Structure.Field.node_type, "attr");
		
		List<Dsn_Structure> dsn_StructureList = dao.findAll(dsn_Structure4Query);
		return dsn_StructureList;
	}

}
