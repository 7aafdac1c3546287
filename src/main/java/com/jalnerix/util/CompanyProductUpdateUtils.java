/*
 * Applies a model's pending change to the repository according to the I, U or D flag in its
 * update_flag property. A null model or a missing flag does nothing.
 */
package com.jalnerix.util;

import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompanyProductUpdateUtils {
	public enum UpdateFlag {I,U,D}
	
	@Autowired
	AbsModelRepository dao;
	
	public void update(AbsModel model){
		if(model == null){
			return;
		}
		UpdateFlag updateFlag = model.getOtherProperty("update_flag",UpdateFlag.class);
		if(updateFlag == null){
			return;
		}
		// A D flag is deleted here, before the switch, so the D case needs no work of its own.
		if("D".equalsIgnoreCase(StrUtil.trimStr(model.getOtherProperty("update_flag")))){
			dao.delete(model.getSerno(),model.getClass());
		}
		switch(updateFlag){
		case I:
		    dao.delete(model.getSerno(), model.getClass());
			dao.save(model);
			break;
		case U:
		    dao.update(model.getSerno(), model);
			break;
		case D:
			break;
		default:
			break;
		}
	}
}
