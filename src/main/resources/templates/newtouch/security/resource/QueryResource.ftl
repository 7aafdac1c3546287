<#assign title = "资源管理">
<#include "LeftTree.ftl">
