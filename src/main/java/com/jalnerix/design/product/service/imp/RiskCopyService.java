/*
 * Copies a Sip_Risks row under a new identifier. It finds the row by the old risk uuid, gives it a
 * fresh serno, sets the new value as both risk_no and risk_uuid, and saves it.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设计器拷贝险种数据
 */
@Service
public class RiskCopyService {

    @Autowired
    AbsModelRepository repository;


    /**
     * Returns "" when no risk matches oldRiskuuid, or when StrUtil.isNull holds for its serno
     * after clear(). Otherwise it returns the copy's new serno.
     */
    public String handleRiskInfo(String oldRiskuuid, String newRiskuuid, String riskName) {

        String oldSerno = "";

        //check Sip_Risks
        Sip_Risks oldRisk = new Sip_Risks();
        oldRisk.where().addEq(Sip_Risks.Field.risk_uuid, oldRiskuuid);
        oldRisk = repository.findOne(oldRisk);
        if (oldRisk == null) {
            return oldSerno;
        }
        oldRisk.clear();
        if (StrUtil.isNull(oldRisk.getSerno())) {
            return oldSerno;
        }

        // The fresh serno set here is the value returned to the caller.
        oldRisk.setSerno(UniqueSeq.shortUUID());
        oldSerno = oldRisk.getSerno();
        oldRisk.setRiskNo(newRiskuuid);
        oldRisk.setRiskUuid(newRiskuuid);
        oldRisk.setPolicyId(StringUtils.trimToEmpty(oldRisk.getPolicyId()));
        oldRisk.setRiskName(oldRisk.getRiskName());
        repository.save(oldRisk);
        return oldSerno;
    }



}
