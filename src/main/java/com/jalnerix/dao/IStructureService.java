package com.jalnerix.dao;

import com.jalnerix.company.dao.IStructureNewService;

/**
 * 结构树节点服务，同IStructureNewService
 */
public interface IStructureService extends IStructureNewService {
}
