<#assign title = "添加授权角色" queryUrl = "/doUserNotAssignedRoleGrantQuery.do" addUrl = "/doAddRoleGrant4User.do">
<#include "UserMdfAddRoleModal.ftl">
